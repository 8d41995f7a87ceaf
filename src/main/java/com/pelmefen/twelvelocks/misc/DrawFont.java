package com.pelmefen.twelvelocks.misc;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Bitmap font: glyph i of the sprite draws character i of chars and is widths[i] pixels wide.
 * Letters that look like Latin ones are drawn with the Latin glyph; any other character missing
 * from chars, such as a space, only moves on by spaceWidth.
 */
public class DrawFont {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private Sprite sprite;
    private String chars;
    private int spaceWidth;
    private int[] widths;
    private int spacing;
    private String lookAlikes;
    private String latinLetters;

    public DrawFont(Sprite sprite, String chars, int spaceWidth, int[] widths, int spacing, String lookAlikes, String latinLetters) {
        this.sprite = sprite;
        this.chars = chars;
        this.spaceWidth = spaceWidth;
        this.widths = widths;
        this.spacing = spacing;
        this.lookAlikes = lookAlikes;
        this.latinLetters = latinLetters;
    }

    private int glyphIndex(char c) {
        int lookAlike = lookAlikes.indexOf(c);
        return chars.indexOf(lookAlike != -1 ? latinLetters.charAt(lookAlike) : c);
    }

    /**
     * How far a glyph (or -1 for a missing one) moves the pen, in game units at the given scale.
     */
    private float advance(int glyph, int extraSpacing, float scale) {
        return ((glyph != -1 ? widths[glyph] : spaceWidth) + spacing + extraSpacing) * scale;
    }

    /**
     * Draws the text with its lines' bottoms from y down, each line lineSpacing font pixels below
     * the one before. align is ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT about x.
     */
    public void textOut(Canvas canvas, int x, int y, String text, int extraSpacing, int lineSpacing, int align, float scale) {
        String[] lines = text.split("\n");
        PointF glyphScale = new PointF(scale, scale);
        PointF bottomLeft = new PointF(0, 1);

        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            float lineWidth = 0;
            for (int i = 0; i < line.length(); i++)
                lineWidth += advance(glyphIndex(line.charAt(i)), extraSpacing, scale);

            float lineX = x - lineWidth * align / 2;
            int lineY = y + Math.round(l * (sprite.height + lineSpacing) * scale);

            for (int i = 0; i < line.length(); i++) {
                int glyph = glyphIndex(line.charAt(i));
                if (glyph != -1)
                    sprite.draw(canvas, Math.round(lineX), lineY, glyph, glyphScale, 0, null, bottomLeft, 0);
                lineX += advance(glyph, extraSpacing, scale);
            }
        }
    }
}
