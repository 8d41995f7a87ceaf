/*
 * Turns the first pointer of each MotionEvent from screen pixels into game coordinates, using the
 * canvas offset and scale. It records where a drag started, where it is now and the previous x,
 * and reports the event as one of four codes. A startTouchX of -1 means no drag is in progress; a
 * release does not restore it, so callers must call resetTouch themselves. inTouchDistance tells a
 * tap from a swipe.
 */
package com.pelmefen.twelvelocks.misc;

import android.view.MotionEvent;

public class SwipeController {
    public static final int TOUCH_UNDEFINED = 0;
    public static final int TOUCH_DOWN = 1;
    public static final int TOUCH_UP = 2;
    public static final int TOUCH_MOVE = 3;

    public int startTouchX;
    public int startTouchY;

    public int currentTouchX;
    public int currentTouchY;

    /**
     * Holds the x from before the latest move, so the caller can use currentTouchX - lastTouchX as
     * the finger's speed at release.
     */
    public int lastTouchX;

    private CanvasPositions canvasPositions;
    public boolean touchDown;

    public SwipeController(CanvasPositions canvasPositions) {
        this.canvasPositions = canvasPositions;
        this.startTouchX = -1;
        this.startTouchY = -1;
    }

    /**
     * Only pointer index 0, and only when its id is 0, is tracked. Moves and presses by other
     * fingers return TOUCH_UNDEFINED and change nothing.
     */
    public int touch(MotionEvent event) {
        int touchCount = event.getPointerCount();
        if (touchCount <= 0) {
            resetTouch();
            return TOUCH_UNDEFINED;
        }

        // For example, with a canvas offset of 40 and a scale of 2, a raw x of 240 becomes (240 -
        // 40) / 2 = 100.
        int x = (int)((event.getX(0) - canvasPositions.x)/canvasPositions.scale);
        int y = (int)((event.getY(0) - canvasPositions.y)/canvasPositions.scale);
        int action = event.getActionMasked();
        int touchId = event.getPointerId(0);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // touch start

                if (touchId == 0) {
                    startTouchX = x;
                    startTouchY = y;

                    currentTouchX = startTouchX;
                    currentTouchY = startTouchY;

                    lastTouchX = currentTouchX;

                    return TOUCH_DOWN;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // touch move

                if (touchId == 0) {
                    // The old current x is shifted into lastTouchX before it is overwritten.
                    lastTouchX = currentTouchX;

                    currentTouchX = x;
                    currentTouchY = y;

                    return TOUCH_MOVE;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

                // touch end; with several fingers down, the one lifted is at the action index
                if (event.getPointerId(event.getActionIndex()) == 0) {
                    return TOUCH_UP;
                }
                break;
        }
        return TOUCH_UNDEFINED;
    }

    /**
     * A finger that stays within 100 game units of its start point counts as a tap; a longer drag
     * counts as a swipe.
     */
    public boolean inTouchDistance() {
        return Common.distance(startTouchX, startTouchY, currentTouchX, currentTouchY) < 100;
    }

    /**
     * Only the start point is cleared; the current and last values keep their old contents.
     */
    public void resetTouch() {
        startTouchX = -1;
        startTouchY = -1;
    }
}
