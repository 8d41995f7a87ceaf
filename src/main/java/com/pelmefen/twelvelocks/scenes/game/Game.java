/*
 * Runs a side-scrolling level that the player drags horizontally over a repeating background, with
 * elements and an inventory laid on top. While the finger is down, update pins levelBaseX to its
 * value at touch start plus the drag distance. A swipe release sets a fling speed that decays by
 * 10% per update, and 30 updates after the fling stops, the position is saved. Taps go, in order,
 * to the control buttons, an open minigame, the inventory and then the elements. While a minigame
 * is open, scrolling, inventory and element updates pause, but the controls and the scene
 * transition keep running.
 */
package com.pelmefen.twelvelocks.scenes.game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.ScenesManager;
import com.pelmefen.twelvelocks.misc.Common;
import com.pelmefen.twelvelocks.misc.MainControls;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.misc.SwipeController;
import com.pelmefen.twelvelocks.scenes.SScene;
import com.pelmefen.twelvelocks.scenes.game.common.Inventory;
import com.pelmefen.twelvelocks.scenes.game.common.ModelChemical;
import com.pelmefen.twelvelocks.scenes.game.common.ModelFifteen;
import com.pelmefen.twelvelocks.scenes.game.common.ModelPyramid;
import com.pelmefen.twelvelocks.scenes.game.common.ModelReverse;
import com.pelmefen.twelvelocks.scenes.game.common.SceneResources;
import com.pelmefen.twelvelocks.scenes.game.elements.ElementsList;
import com.pelmefen.twelvelocks.scenes.game.minigames.MiniGameManager;

public class Game extends SScene {

    public SceneResources sceneResources;
    public MainControls mainControls;

    public Inventory inventory;
    public ModelFifteen modelFifteen;
    public ModelReverse modelReverse;
    public ModelChemical modelChemical;
    public ModelPyramid modelPyramid;

    /**
     * The scroll offset in game units. Dragging the finger left increases it, and the background
     * is drawn shifted by its negative.
     */
    private float levelBaseX;
    /**
     * A public copy of levelBaseX, refreshed at the start of every redraw.
     */
    public float levelX;
    private float levelSpeedX;

    private float startTouchLevelX;

    private int gameTime;
    /**
     * Countdown to saving the position: a positive value counts down, 0 means idle, and -1 means
     * the save for the last fling has already happened.
     */
    private int saveLevelXTime;
    public int totalLength;
    public int elementsModOffset;

    private ElementsList elementsList;

    private MiniGameManager miniGameManager;


    public Game(ScenesManager scenesManager) {
        super(scenesManager);

        gameSounds.playMusic(R.raw.music_game);

        sceneResources = new SceneResources(this);

        inventory = new Inventory(this);

        modelFifteen = new ModelFifteen(this);
        modelReverse = new ModelReverse(this);
        modelChemical = new ModelChemical(this);
        modelPyramid = new ModelPyramid(this);

        miniGameManager = new MiniGameManager(this);

        mainControls = new MainControls(this, sceneResources.controlsMain, new int[] { MainControls.BUTTON_BACK, MainControls.NONE, MainControls.NONE, MainControls.BUTTON_HELP });

        gameTime = settingsManager.getState(SettingsManager.STATE_GAME_TIME);

        levelBaseX = settingsManager.getState(SettingsManager.STATE_LEVEL_X);

        // A stored 0 is taken as "no saved position". The view then starts with level x 250 at the
        // centre of the screen.
        if (levelBaseX == 0)
            levelBaseX = 250 - GameManager.GAME_WIDTH/2;

        // The saved position is wrapped modulo totalLength.
        totalLength = 5020;
        elementsModOffset = 800;

        levelX = levelBaseX;

        saveLevelXTime = 0;

        elementsList = new ElementsList(this);
        elementsList.add(6, 85, 577);
        elementsList.add(4, 380, 577);
        elementsList.add(9, 930, 577);
        elementsList.add(10, 1005, 577);
        elementsList.add(11, 870, 577);
        elementsList.add(5, 1345, 577);
        elementsList.add(7, 1873, 577);
        elementsList.add(15, 1850, 381);
        elementsList.add(2, 2178, 577);
        elementsList.add(13, 2465, 577);
        elementsList.add(0, 3010, 577);
        elementsList.add(1, 3162, 577);
        elementsList.add(8, 3541, 577);
        elementsList.add(3, 3900, 577);
        elementsList.add(12, 4320, 577);
        elementsList.add(14, 4780, 577);
    }

    @Override
    public void touch(MotionEvent event) {
        // Input is ignored while the scene is opening or closing.
        if (isAnimated()) {
            return;
        }

        int touchType = swipeController.touch(event);

        if (touchType == SwipeController.TOUCH_UP) {
            boolean inDistance = swipeController.inTouchDistance();

            // A button counts only if the finger did not swipe away from it.
            if (inDistance && mainControls.isButtonClicked(MainControls.BUTTON_BACK)) {
                closeGame();
            }
            else if (inDistance && mainControls.isButtonClicked(MainControls.BUTTON_HELP)) {
                openMiniGame(MiniGameManager.GAME_HELP);
            }
            else {
                if (miniGameManager.isActive()) {
                    miniGameManager.hitTest(swipeController.currentTouchX, swipeController.currentTouchY, true, inDistance);
                }
                else {
                    if (inDistance) {
                        // The inventory gets the tap first, and the elements get it only when the
                        // inventory did not take it.
                        if (!inventory.hitTest(swipeController.currentTouchX, swipeController.currentTouchY))
                            elementsList.hitTest(swipeController.currentTouchX, swipeController.currentTouchY);
                    }
                    else {
                        // The fling speed comes from the last move step, clamped to ±20 and then
                        // doubled. For example, a step of -35 becomes -20, giving a speed of -40.
                        // After the next update's decay, that adds 36 to levelBaseX.
                        int movX = swipeController.currentTouchX - swipeController.lastTouchX;
                        movX = Math.max(-20, Math.min(20, movX));

                        levelSpeedX = movX*2;
                    }
                }
            }
            mainControls.reset();
            // Clearing the start point switches update from following the finger to coasting on
            // levelSpeedX.
            swipeController.resetTouch();
        }
        else {
            if (touchType == SwipeController.TOUCH_DOWN) {
                // The base offset is remembered at touch start, and update adds the drag distance
                // to it.
                startTouchLevelX = levelBaseX;

                if (miniGameManager.isActive()) {
                    miniGameManager.hitTest(swipeController.currentTouchX, swipeController.currentTouchY, false, false);
                }
            }
            mainControls.checkTouch(swipeController.inTouchDistance(), swipeController.currentTouchX, swipeController.currentTouchY);
        }
    }

    public void openMiniGame(int gameId) {
        miniGameManager.openGame(gameId);
    }

    public void closeMiniGame() {
        miniGameManager.closeGame();
    }

    @Override
    public void onRewarded() {
        super.onRewarded();

        miniGameManager.onRewarded();
    }

    @Override
    public void update() {
        gameTime++;

        if (miniGameManager.isActive()) {
            miniGameManager.update();
        }
        else {
            if (swipeController.startTouchX != -1) {
                // For example, a start x of 300, a current x of 220 and a remembered base of 1000
                // give a levelBaseX of 1080.
                levelBaseX = startTouchLevelX + (swipeController.startTouchX - swipeController.currentTouchX);
            }
            else {
                levelSpeedX *= 0.9f;
                levelBaseX -= levelSpeedX;

                // A speed below 1 is snapped to 0, and the 30-update save countdown starts.
                if (levelSpeedX != 0 && Math.abs(levelSpeedX) < 1) {
                    levelSpeedX = 0;
                    saveLevelXTime = 30;
                }
            }

            if (saveLevelXTime > 0) {
                saveLevelXTime--;

                if (saveLevelXTime == 0) {
                    saveLevelState();
                    // Decrementing again leaves -1, so the position is saved only once per fling.
                    saveLevelXTime--;
                }
            }

            inventory.update();
            elementsList.update();
        }

        // The controls and the transition update even while a minigame is open.
        mainControls.update();
        super.update();
    }

    @Override
    public void redraw(Canvas canvas) {
        levelX = levelBaseX;

        // Enough copies to span the width plus one. Starting at i = -1 adds a tile to the left of
        // xOffset, which covers the partly visible edge. For example, a 300-wide background on a
        // 480-wide game gives 2, so tiles are drawn at xOffset - 300, xOffset and xOffset + 300.
        int totalBgs = GameManager.GAME_WIDTH/sceneResources.bg1.width + 1;
        int xOffset = Common.mod((int)-levelX, sceneResources.bg1.width);

        for (int i = -1; i < totalBgs; i++)
            sceneResources.bg1.draw(canvas, xOffset + i*sceneResources.bg1.width, 0, 0);

        // The layers are drawn back to front, with the transition circle drawn last by
        // super.redraw.
        elementsList.redraw(canvas);

        inventory.redraw(canvas);

        miniGameManager.redraw(canvas);

        mainControls.redraw(canvas);

        super.redraw(canvas);
    }

    public void saveLevelState() {
        settingsManager.setState(SettingsManager.STATE_GAME_TIME, gameTime);
        settingsManager.setState(SettingsManager.STATE_LEVEL_X, Common.mod((int)levelBaseX, totalLength));
        settingsManager.saveState();
    }

    @Override
    public boolean backPressed() {
        closeGame();
        return false;
    }

    private void closeGame() {
        // This guard stops a second close during a transition. Back first closes an open minigame,
        // and only otherwise saves the position and leaves for scene code 1.
        if (isAnimated())
            return;

        gameSounds.playSound(gameSounds.soundClick);

        if (miniGameManager.isActive()) {
            closeMiniGame();
        }
        else {
            saveLevelState();
            close(1);
        }
    }
}
