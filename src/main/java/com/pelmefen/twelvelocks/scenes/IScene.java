package com.pelmefen.twelvelocks.scenes;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * What ScenesManager hands on to the open scene.
 */
public interface IScene {
    void touch(MotionEvent event);
    boolean isAnimated();
    void close(int nextSceneCode);
    void update();
    void redraw(Canvas canvas);
    boolean isDestroyed();
    void destroy();
    void onRewarded();
    boolean backPressed();
}
