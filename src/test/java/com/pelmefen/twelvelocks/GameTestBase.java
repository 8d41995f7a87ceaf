package com.pelmefen.twelvelocks;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.scenes.game.Game;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * Starts the game as README's start does, on a 1280x720 screen: a game unit is 1.125 pixels and
 * the game is 1137 units wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {

    protected static final float PX = 1.125f;

    protected ActivityController<GameManager> controller;
    protected GameManager activity;
    protected ScenesManager scenesManager;
    private boolean paused;

    protected void start() {
        controller = Start.startGame();
        activity = controller.get();
        scenesManager = field(activity, "scenesManager");
        paused = false;
    }

    /** The loop stops updating (the activity pauses), so the test steps the scene itself. */
    protected void holdLoop() throws InterruptedException {
        controller.pause();
        paused = true;
        Thread.sleep(2 * Start.FRAME_MS);
    }

    /** A started game with its size known, the loop held and a new room open, its circle gone. */
    protected Game openRoom() throws InterruptedException {
        start();
        Start.frame(activity);
        holdLoop();
        scenesManager.setScene(0);
        updates(40);
        return (Game) scenesManager.getScene();
    }

    protected void restart() {
        (paused ? controller : controller.pause()).stop().destroy();
        start();
    }

    protected void updates(int count) {
        for (int i = 0; i < count; i++)
            scenesManager.update();
    }

    /** A touch at a point in game units. */
    protected void touch(int action, float x, float y) {
        Start.touch(activity, action, x * PX, y * PX);
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected int colourAt(Bitmap screen, float x, float y) {
        return screen.getPixel(Math.round(x * PX), Math.round(y * PX));
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        throw new AssertionError("no field " + name);
    }

    @After
    public void stopGame() {
        if (controller != null && !activity.isDestroyed())
            (paused ? controller : controller.pause()).stop().destroy();
    }
}
