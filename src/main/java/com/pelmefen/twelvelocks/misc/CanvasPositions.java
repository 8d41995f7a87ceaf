package com.pelmefen.twelvelocks.misc;

/**
 * Where the game canvas lies on the screen, and its scale from game units to pixels. The scale is
 * 1 until the first draw sets it.
 */
public class CanvasPositions {
    public float x;
    public float y;
    public float scale = 1;
}
