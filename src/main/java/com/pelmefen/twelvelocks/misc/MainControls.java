/*
 * Draws a set of sprite buttons and turns touches into clicks. The constructor builds parallel
 * per-slot arrays from the given codes and fetches text labels for three of the codes. Positions
 * are filled once GameManager.GAME_WIDTH is known, either at construction or on a later update.
 * Each frame the caller runs checkTouch, reads the result with isButtonClicked or
 * isAnyButtonClicked, then calls update and redraw. Placement follows slot index, not code, so the
 * order of the codes array decides where each button sits.
 */
package com.pelmefen.twelvelocks.misc;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.scenes.SScene;

public class MainControls
{
    public static final int BUTTON_PAUSE = 0;
    public static final int BUTTON_SETTINGS = 1;
    public static final int BUTTON_BACK = 2;
    public static final int BUTTON_NEXT = 3;
    public static final int BUTTON_POLICY = 5;
    public static final int BUTTON_YOUTUBE = 6;
    public static final int BUTTON_INSTAGRAM = 7;
    public static final int BUTTON_GAME_1 = 8;
    public static final int BUTTON_HELP = 9;

    /**
     * Means no clicked slot. In buttonsCodes it marks an empty slot that is neither drawn nor hit,
     * and as GAME_WIDTH it means the width is not known yet.
     */
    public static final int NONE = -1;

    private final int SETTINGS_BUTTON_POSITION = 60;

    public int[] buttonsCodes;              //коды кнопоу, иконки на спрайте
    public String[] buttonsLabels;          //подписи кнопок
    public float[] buttonsScale;
    /**
     * Null until updatePositions runs with a known width; redraw skips null slots.
     */
    public Point[] buttonsPositions;
    public boolean[] hiddenButtons;         //если true - кнопка не рисуется и не реагирует на нажатие
    public int clickedButtonId;             //индекс нажатой кнопки или NONE

    private boolean positionsInitialized;   //позиции кнопок задаются, когда известна ширина игры
    private SScene scene;
    private Sprite sprite;

    public MainControls(SScene scene, Sprite sprite, int[] buttonsCodes)
    {
        this.scene = scene;                 //это в основном для работы с текстом понадобилось
        this.sprite = sprite;               //спрайт с нарисованными кнопками
        this.buttonsCodes = buttonsCodes;
       
        int buttonsCount = buttonsCodes.length;
        buttonsLabels = new String[buttonsCount];
        buttonsScale = new float[buttonsCount];
        buttonsPositions = new Point[buttonsCount];
        hiddenButtons = new boolean[buttonsCount];

        for (int i = 0; i < buttonsCount; i++)
        {
            buttonsScale[i] = 1;

            // Only these three codes get a label; other slots keep null and show no text.
            switch (buttonsCodes[i])
            {
                case BUTTON_YOUTUBE:
                    buttonsLabels[i] = scene.resourcesManager.getText(R.string.btn_youtube);
                    break;
                case BUTTON_INSTAGRAM:
                    buttonsLabels[i] = scene.resourcesManager.getText(R.string.btn_instagram);
                    break;
                case BUTTON_GAME_1:
                    buttonsLabels[i] = scene.resourcesManager.getText(R.string.btn_game1);
                    break;
            }
        }

        clickedButtonId = NONE;
        positionsInitialized = false;
        // If the width is still NONE, update retries on each call until it succeeds.
        updatePositions();
    }

    public void reset()
    {
        clickedButtonId = NONE;
    }

    public boolean isButtonClicked(int buttonCode)
    {
        // With nothing clicked the right side is NONE, so asking for NONE then returns true.
        return buttonCode == (clickedButtonId != NONE ? buttonsCodes[clickedButtonId] : NONE);
    }

    public boolean isAnyButtonClicked()
    {
        return clickedButtonId != NONE;
    }

    public void hideButton(int buttonCode, boolean hidden)
    {
        int buttonCount = buttonsPositions.length;
        for (int i = 0; i < buttonCount; i++)
            if (buttonsCodes[i] == buttonCode)
                hiddenButtons[i] = hidden;
    }

    public void checkTouch(boolean pressed, int touchX, int touchY)
    {
        // Cleared on every call, so a click lasts only until the next checkTouch; a release or a
        // miss leaves NONE.
        clickedButtonId = NONE;

        if (pressed)
        {
            int buttonCount = buttonsPositions.length;
            for (int i = 0; i < buttonCount; i++)
                if (buttonsCodes[i] != NONE && !hiddenButtons[i])
                {
                    Point buttonPosition = buttonsPositions[i];
                    if (Common.checkButtonCollision(buttonPosition.x, buttonPosition.y, 120, 120, touchX, touchY))
                        clickedButtonId = i;
                }
        }
    }

    public void update()
    {
        if (!positionsInitialized)
            updatePositions();

        for (int j = 0; j < buttonsScale.length; j++)
        {
            float desiredScale = clickedButtonId == j ? 0.9f : 1f;
            // Moves half the remaining distance per call. Pressed from 1 it goes 0.95, 0.925,
            // 0.9125, and it climbs back toward 1 the same way when released.
            buttonsScale[j] += (desiredScale - buttonsScale[j])* 0.5f;
        }
    }

    /**
     * Fixed spots by slot: 0 top-right, 1 bottom-left, 2 bottom-right, and 3 to 5 stacked upward
     * above slot 2 in steps based on sprite.height.
     */
    private void updatePositions()
    {
        if (GameManager.GAME_WIDTH != NONE)
        {
            buttonsPositions[0] = new Point(GameManager.GAME_WIDTH - SETTINGS_BUTTON_POSITION, SETTINGS_BUTTON_POSITION);
            buttonsPositions[1] = new Point(SETTINGS_BUTTON_POSITION, 580);
            buttonsPositions[2] = new Point(GameManager.GAME_WIDTH - SETTINGS_BUTTON_POSITION, 580);

            if (buttonsPositions.length > 3)
            {
                // A help button in slot 3 goes below slot 0 instead: with sprite.height 100 it
                // sits at y 165 rather than 468.
                if (buttonsCodes[3] == BUTTON_HELP)
                    buttonsPositions[3] = new Point(GameManager.GAME_WIDTH - SETTINGS_BUTTON_POSITION, SETTINGS_BUTTON_POSITION + sprite.height + 5);
                else
                    buttonsPositions[3] = new Point(GameManager.GAME_WIDTH - SETTINGS_BUTTON_POSITION, 580 - (sprite.height + 12));
            }

            if (buttonsPositions.length > 4)
                buttonsPositions[4] = new Point(GameManager.GAME_WIDTH - SETTINGS_BUTTON_POSITION, 580 - (sprite.height + 12)*2);

            if (buttonsPositions.length > 5)
                buttonsPositions[5] = new Point(GameManager.GAME_WIDTH - SETTINGS_BUTTON_POSITION, 580 - (sprite.height + 17)*3);

            positionsInitialized = true;
        }
    }

    public void redraw(Canvas c)
    {
        for (int i = 0; i < buttonsPositions.length; i++)
            if (buttonsCodes[i] != NONE && buttonsPositions[i] != null && !hiddenButtons[i])
            {
                Point p = buttonsPositions[i];
                sprite.draw(c, p.x, p.y, buttonsCodes[i], new PointF(buttonsScale[i], buttonsScale[i]), 0, null, new PointF(0.5f, 0.5f), 0);
                if (buttonsLabels[i] != null)
                    scene.resourcesManager.defaultFont.textOut(c, p.x, p.y + 47 - Math.round((1-buttonsScale[i])*40), buttonsLabels[i], -17, 0, 1, 0.25f);
            }
    }
}
