package com.pelmefen.twelvelocks.scenes.game.minigames;

import android.graphics.Canvas;

import com.pelmefen.twelvelocks.scenes.game.Game;

/**
 * Holds the one open mini-game. Only the help (id 9) is known; other ids open nothing.
 */
public class MiniGameManager {

    public static final int GAME_HELP = 9;

    private Game game;
    private MiniGameHelp activeGame;

    public MiniGameManager(Game game) {
        this.game = game;
    }

    public boolean isActive() {
        return activeGame != null;
    }

    public void openGame(int gameId) {
        if (gameId == GAME_HELP)
            activeGame = new MiniGameHelp(game);
    }

    public void closeGame() {
        activeGame = null;
    }

    // The loop thread and the touch thread both reach the open game, so each call works on the one
    // it read.

    public void hitTest(int x, int y, boolean touchUp, boolean inDistance) {
        MiniGameHelp miniGame = activeGame;
        if (miniGame != null)
            miniGame.hitTest(x, y, touchUp, inDistance);
    }

    public void onRewarded() {
        MiniGameHelp miniGame = activeGame;
        if (miniGame != null)
            miniGame.onRewarded();
    }

    public void update() {
        MiniGameHelp miniGame = activeGame;
        if (miniGame != null)
            miniGame.update();
    }

    public void redraw(Canvas canvas) {
        MiniGameHelp miniGame = activeGame;
        if (miniGame != null)
            miniGame.redraw(canvas);
    }
}
