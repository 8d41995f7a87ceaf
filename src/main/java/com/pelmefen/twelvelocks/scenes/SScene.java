/*
 * Base scene that hands subclasses the shared managers from ScenesManager, gives each scene its
 * own SwipeController and draws a black circle for scene transitions. hideRadius starts at the
 * game width and is eased toward 0 on every update, so the circle shrinks when a scene opens.
 * close switches to the hide state, where the circle grows toward 0.7 of the width and the next
 * scene is requested once it gets close. Subclasses call super.update and super.redraw last, so
 * the transition keeps advancing and the circle is drawn over everything else.
 */
package com.pelmefen.twelvelocks.scenes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.ScenesManager;
import com.pelmefen.twelvelocks.ad.VideoAdManager;
import com.pelmefen.twelvelocks.misc.GameSounds;
import com.pelmefen.twelvelocks.misc.ResourcesManager;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.misc.SoundsManager;
import com.pelmefen.twelvelocks.misc.SwipeController;

public class SScene implements IScene {

    public ScenesManager scenesManager;
    public SoundsManager soundsManager;
    public ResourcesManager resourcesManager;
    public VideoAdManager videoAdManager;
    public SettingsManager settingsManager;
    public SwipeController swipeController;

    public GameSounds gameSounds;

    protected boolean destroyed;

    protected int state;
    private float hideRadius;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_HIDE_ANIMATION = 1;

    private int nextSceneCode;

    public SScene(ScenesManager scenesManager) {
        this.scenesManager = scenesManager;
        this.soundsManager = scenesManager.soundsManager;
        this.resourcesManager = scenesManager.resourcesManager;
        this.videoAdManager = scenesManager.videoAdManager;
        this.settingsManager = scenesManager.settingsManager;

        this.gameSounds = resourcesManager.gameSounds;

        this.swipeController = new SwipeController(scenesManager.canvasPositions);

        state = STATE_NORMAL;
        // The circle starts large enough to cover the view and then shrinks, which reveals the new
        // scene.
        hideRadius = GameManager.GAME_WIDTH;

        gameSounds.playSound(gameSounds.soundsSwap[0]);
    }

    @Override
    public void touch(MotionEvent event) {
    }

    @Override
    public boolean isAnimated() {
        // True while hiding, or while the opening circle is still wider than 0.3 of the game
        // width. Because the radius falls by 20% per update (0.8^5 ≈ 0.33, 0.8^6 ≈ 0.26), this
        // holds for the first six updates of a new scene. Game ignores input during that time.
        return state == STATE_HIDE_ANIMATION || hideRadius > GameManager.GAME_WIDTH*0.3;
    }

    @Override
    public void close(int nextSceneCode) {
        this.nextSceneCode = nextSceneCode;

        startHideScene();
    }

    private void startHideScene() {
        state = STATE_HIDE_ANIMATION;

        gameSounds.playSound(gameSounds.soundsSwap[1]);
    }

    @Override
    public void update() {

        double newRadius = 0;

        if (state == STATE_HIDE_ANIMATION) {
            newRadius = GameManager.GAME_WIDTH * 0.7f;
        }

        // Each update closes 20% of the remaining gap to the target radius.
        hideRadius += (newRadius - hideRadius)*0.2f;

        // Easing never reaches the target exactly, so the switch happens once the radius is within
        // 5 units of it.
        if (state == STATE_HIDE_ANIMATION && hideRadius > newRadius - 5) {
            scenesManager.setScene(nextSceneCode);
        }
    }

    @Override
    public void redraw(Canvas canvas) {
        if (hideRadius > 0) {

            Paint bgBrush = new Paint();
            bgBrush.setColor(0xFF000000);

            // The centre is at half the game width and 320 game units down, converted to pixels by
            // GAME_SCALE.
            canvas.drawCircle((GameManager.GAME_WIDTH*0.5f)*GameManager.GAME_SCALE, 320*GameManager.GAME_SCALE, hideRadius*GameManager.GAME_SCALE, bgBrush);
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void onRewarded() {

    }

    @Override
    public boolean backPressed() {
        return false;
    }
}
