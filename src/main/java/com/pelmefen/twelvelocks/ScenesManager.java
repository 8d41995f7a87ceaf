/*
 * Builds the managers that all scenes share, then holds one open scene and passes the loop's
 * touch, update, draw and back calls on to it. The constructor's order matters: sounds need the
 * sound flag that settingsManager reads, resources load the shared effects through soundsManager,
 * and the ad manager keeps this object so that a reward reaches whichever scene is open when it
 * arrives. setScene must run before touch, update, redraw, backPressed or destroy, since they call
 * the scene with no null check. Pause and resume reach only sounds and ads.
 */
package com.pelmefen.twelvelocks;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.ad.VideoAdManager;
import com.pelmefen.twelvelocks.misc.CanvasPositions;
import com.pelmefen.twelvelocks.misc.GameSounds;
import com.pelmefen.twelvelocks.misc.ResourcesManager;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.misc.SoundsManager;
import com.pelmefen.twelvelocks.scenes.IScene;
import com.pelmefen.twelvelocks.scenes.SScene;
import com.pelmefen.twelvelocks.scenes.game.Game;

/**
 * Owns the managers that every scene shares and the open scene. Scene 0 is the room; scene 1, where
 * the room leaves to, is the plain scene.
 */
public class ScenesManager {

    public SettingsManager settingsManager;
    public SoundsManager soundsManager;
    public ResourcesManager resourcesManager;
    public VideoAdManager videoAdManager;
    public CanvasPositions canvasPositions;

    private IScene scene;
    private int sceneCode;

    public ScenesManager(GameManager gameManager) {
        settingsManager = new SettingsManager(gameManager);
        soundsManager = new SoundsManager(gameManager, settingsManager.soundsEnabled);
        resourcesManager = new ResourcesManager(gameManager, new GameSounds(soundsManager));
        videoAdManager = new VideoAdManager(gameManager, this);
        canvasPositions = new CanvasPositions();
    }

    /**
     * A new scene destroys the one before it.
     */
    public void setScene(int code) {
        // The old scene is destroyed only after the new one is in place, so scene never points at
        // a destroyed scene.
        IScene oldScene = scene;

        sceneCode = code;
        // Code 0 builds a Game; every other code, not only 1, builds the plain scene.
        scene = code == 0 ? new Game(this) : new SScene(this);

        if (oldScene != null)
            oldScene.destroy();
    }

    public int getSceneCode() {
        return sceneCode;
    }

    public IScene getScene() {
        return scene;
    }

    public void setCanvasPositions(float x, float y, float scale) {
        canvasPositions.x = x;
        canvasPositions.y = y;
        canvasPositions.scale = scale;
    }

    public void touch(MotionEvent event) {
        scene.touch(event);
    }

    public void update() {
        scene.update();
        // Ads are stepped once per loop step, after the scene.
        videoAdManager.update();
    }

    public void redraw(Canvas canvas) {
        scene.redraw(canvas);
    }

    public boolean backPressed() {
        return scene.backPressed();
    }

    public void pause() {
        soundsManager.pause();
        videoAdManager.pause();
    }

    public void resume() {
        soundsManager.resume();
        videoAdManager.resume();
    }

    public void destroy() {
        scene.destroy();
        soundsManager.unloadAll();
        videoAdManager.destroy();
    }
}
