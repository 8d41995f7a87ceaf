/*
 * Checks start-up: the view tree and first scene, that the update loop keeps invalidating the game
 * view only while the activity is resumed, the scaling from screen pixels to game units, and the
 * circle animation that closes one scene and opens the next. Waits are in real time, with the main
 * looper idled around them so posted invalidations are counted.
 */
package com.pelmefen.twelvelocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelmefen.twelvelocks.scenes.IScene;
import com.pelmefen.twelvelocks.scenes.SScene;
import com.pelmefen.twelvelocks.scenes.game.Game;

import org.junit.Test;
import org.robolectric.shadows.ShadowView;

public class StartTest extends GameTestBase {

    @Test
    public void startShowsTheRoomAndTheLoopRedrawsUntilPaused() throws Exception {
        start();
        View gameView = activity.findViewById(R.id.gameView);
        assertTrue(gameView instanceof GameView);
        assertSame(activity.findViewById(R.id.gameLayout), gameView.getParent());
        assertTrue(gameView.getParent() instanceof RelativeLayout);
        assertEquals(0, scenesManager.getSceneCode());
        assertTrue(scenesManager.getScene() instanceof Game);

        ShadowView shadow = shadowOf(gameView);
        // redrawnWithin clears the invalidated flag and checks it again after the wait.
        assertTrue(redrawnWithin(shadow, 300));

        controller.pause();
        // The extra sleep lets a frame already under way finish before checking that none follow.
        Thread.sleep(100);
        assertFalse(redrawnWithin(shadow, 200));

        controller.resume();
        assertTrue(redrawnWithin(shadow, 300));

        controller.pause().stop().destroy();
        Thread.sleep(100);
        assertFalse(redrawnWithin(shadow, 200));
    }

    /**
     * Idles before clearing so that invalidations already queued are not counted, and again after
     * sleeping so those posted during the wait land.
     */
    private boolean redrawnWithin(ShadowView shadow, long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        shadow.clearWasInvalidated();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.wasInvalidated();
    }

    @Test
    public void theFirstDrawScalesTheGameToTheScreenAndTouchesToGameUnits() throws Exception {
        openRoom();
        assertEquals(1137, GameManager.GAME_WIDTH);
        assertEquals(1.125f, GameManager.GAME_SCALE, 0.0001f);
        assertEquals(1.125f, scenesManager.canvasPositions.scale, 0.0001f);

        // Touch coordinates are divided by the scale: 1125 / 1.125 = 1000 and 562.5 / 1.125 = 500.
        Start.touch(activity, MotionEvent.ACTION_DOWN, 1125, 562.5f);
        SScene scene = (SScene) scenesManager.getScene();
        assertEquals(1000, scene.swipeController.currentTouchX);
        assertEquals(500, scene.swipeController.currentTouchY);
    }

    @Test
    public void closingGrowsTheCircleThenOpensTheNextSceneAndInputWaitsMeanwhile() throws Exception {
        start();
        Start.frame(activity);
        holdLoop();
        scenesManager.setScene(0);
        Game game = (Game) scenesManager.getScene();
        SoundPool soundPool = field(scenesManager.soundsManager, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.snd_swap_01));

        // While the opening circle is large, the back button takes no tap.
        assertTrue(game.isAnimated());
        tap(1077, 60);
        // Three updates are too few for the circle to open; the tap is dropped and the scene stays
        // 0.
        updates(3);
        assertEquals(0, scenesManager.getSceneCode());
        assertTrue(game.isAnimated());

        updates(40);
        assertFalse(game.isAnimated());
        // Once the circle has opened, the same tap plays the click and the closing swap sound and
        // starts the closing circle.
        tap(1077, 60);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.snd_click));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.snd_swap_02));
        assertTrue(game.isAnimated());

        int updatesToSwap = 0;
        // Counts updates until the scene code changes, capped at 100 so a stuck animation fails
        // rather than hangs.
        while (scenesManager.getSceneCode() == 0 && updatesToSwap < 100) {
            updates(1);
            updatesToSwap++;
        }
        IScene next = scenesManager.getScene();
        assertEquals(1, scenesManager.getSceneCode());
        // The switch takes more than 5 updates, so the closing circle runs before the next scene
        // opens, and the old room is then destroyed.
        assertTrue(updatesToSwap > 5);
        assertEquals(SScene.class, next.getClass());
        assertTrue(game.isDestroyed());
    }
}
