/*
 * Picks the lowest-numbered lock whose saved state is 0, shows the hints already opened for it
 * from the saved HELP_ counters, and drives one button whose state says whether a rewarded video
 * can be shown. update recomputes that state on each loop step from the hint count and the ad
 * manager. hitTest shows the video on a tap released on the button, and onRewarded then raises the
 * saved counter by one. Lock states and counters live in SettingsManager, so they persist across
 * restarts.
 */
package com.pelmefen.twelvelocks.scenes.game.minigames;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.misc.Common;
import com.pelmefen.twelvelocks.misc.DrawFont;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.misc.Sprite;
import com.pelmefen.twelvelocks.scenes.game.Game;

/**
 * Hints for the first lock that is still shut. The hints already opened are shown; a rewarded
 * video opens the next one.
 */
public class MiniGameHelp {

    /**
     * How many hints each lock has (help_N_1 to help_N_k).
     */
    private static final int[] HINTS_COUNT = { 3, 3, 3, 2, 3, 2, 2, 2, 1, 1, 2, 2, 3 };

    public static final int BUTTON_SHOW_VIDEO = 0;
    public static final int BUTTON_NO_AD = 1;
    public static final int BUTTON_NO_HINTS = 2;

    private static final int BUTTON_Y = 470;
    private static final PointF CENTRE = new PointF(0.5f, 0.5f);

    private Game game;
    private SettingsManager settingsManager;

    /**
     * The lock that the hints are for, 1 to 13, or 0 when every lock is open.
     */
    public int lock;
    public int buttonState;
    private boolean buttonPressed;

    public MiniGameHelp(Game game) {
        this.game = game;
        this.settingsManager = game.settingsManager;

        // Counting down from 13 leaves lock at the lowest shut lock, because each match overwrites
        // the last. With lock 1 open and lock 2 shut, n = 2 is the final match, so lock is 2. If
        // every state is nonzero, lock stays 0.
        for (int n = HINTS_COUNT.length; n >= 1; n--)
            if (settingsManager.getState(SettingsManager.STATE_LOCK_1 + n - 1) == 0)
                lock = n;

        // Sets buttonState at once, so the first draw has a state before the loop calls update.
        update();
    }

    public int getHintsOpened() {
        return lock == 0 ? 0 : settingsManager.getState(SettingsManager.HELP_1 + lock - 1);
    }

    private boolean hintsLeft() {
        // A lock of 0 stops the check before HINTS_COUNT[lock - 1], which would index -1.
        return lock != 0 && getHintsOpened() < HINTS_COUNT[lock - 1];
    }

    public void update() {
        if (!hintsLeft())
            buttonState = BUTTON_NO_HINTS;
        else if (game.videoAdManager.isVideoLoaded(true))
            buttonState = BUTTON_SHOW_VIDEO;
        else
            buttonState = BUTTON_NO_AD;
    }

    /**
     * A touch going down on the button presses it; a tap released on it shows the video, when
     * there is one to show.
     */
    public void hitTest(int x, int y, boolean touchUp, boolean inDistance) {
        Sprite button = game.sceneResources.menuHelpButton;
        boolean onButton = Common.checkButtonCollision(GameManager.GAME_WIDTH/2, BUTTON_Y, button.width, button.height, x, y);

        // The button counts as pressed only while a touch is down on it; any up, or a move off it,
        // releases it, and redraw shrinks it to 0.9 while pressed.
        buttonPressed = !touchUp && onButton;

        // inDistance keeps a drag that ended on the button from counting as a tap.
        if (touchUp && inDistance && onButton && buttonState == BUTTON_SHOW_VIDEO) {
            game.gameSounds.playSound(game.gameSounds.soundClick);
            game.videoAdManager.showVideo(true);
        }
    }

    public void onRewarded() {
        // The guard holds the counter at the lock's hint total: a reward after the last hint, as
        // in the test that sets HELP_2 to 3, changes nothing.
        if (hintsLeft()) {
            settingsManager.setState(SettingsManager.HELP_1 + lock - 1, getHintsOpened() + 1);
            settingsManager.saveState();
        }
    }

    public void redraw(Canvas canvas) {
        int centreX = GameManager.GAME_WIDTH/2;
        DrawFont font = game.resourcesManager.defaultFont;

        game.sceneResources.menuHelpPanel.draw(canvas, centreX, 320, 0, null, 0, null, CENTRE, 0);

        // Hint k sits 60 units below hint k - 1, with the first at y 210.
        for (int k = 1; k <= getHintsOpened(); k++)
            font.textOut(canvas, centreX, 150 + k*60, game.resourcesManager.getTextByCode("help_" + lock + "_" + k), 0, 0, DrawFont.ALIGN_CENTER, 0.5f);

        float buttonScale = buttonPressed ? 0.9f : 1;
        game.sceneResources.menuHelpButton.draw(canvas, centreX, BUTTON_Y, buttonState == BUTTON_SHOW_VIDEO ? 0 : 1,
                new PointF(buttonScale, buttonScale), 0, null, CENTRE, 0);

        int label = buttonState == BUTTON_SHOW_VIDEO ? R.string.help_ad : buttonState == BUTTON_NO_AD ? R.string.help_no_ad : R.string.help_no_hints;
        font.textOut(canvas, centreX, BUTTON_Y + 18, game.resourcesManager.getText(label), 0, 0, DrawFont.ALIGN_CENTER, 0.5f);
    }
}
