/*
 * Cuts a texture into a grid of equally sized frames once, at construction, and then draws any one
 * frame onto a Canvas with game coordinates multiplied by GameManager.GAME_SCALE. The plain draw
 * places a frame unrotated, while the transformed draw builds a pivot, scale and rotation matrix
 * and applies the optional paint set by setPaint or setTintColor. drawShape and rect instead fill
 * a polygon or rectangle with the frame repeated as a tiled shader. Every drawing method reads the
 * frame array, so none may run after destroy.
 */
package com.pelmefen.twelvelocks.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;

import com.pelmefen.twelvelocks.GameManager;

public class Sprite {
    private Bitmap[] framesSrc;

    public int width;
    public int height;
    public int totalFrames;

    private Paint paint = null;

    /**
     * Frames are numbered row by row. For example, a 256x128 texture cut 4 by 2 gives 64x64 cells,
     * and the cell in column 1, row 1 becomes frame 5, cut from (64, 64). Any pixels left over by
     * the integer division are dropped.
     */
    public Sprite(Bitmap textureSrc, int framesX, int framesY, int... offsets) {
        totalFrames = framesX * framesY;
        framesSrc = new Bitmap[totalFrames];

        width = textureSrc.getWidth()/framesX;
        height = textureSrc.getHeight()/framesY;

        // A single frame reuses the source bitmap as it is, so any offsets are ignored in this
        // case.
        if (framesX == 1 && framesY == 1) {
            framesSrc[0] = textureSrc;
        }
        else {
            // The optional offsets trim each cell: the first removes pixels from its right edge
            // and the second from its bottom.
            int right = ( offsets.length > 0 ? offsets[0] : 0 );
            int bottom = ( offsets.length > 1 ? offsets[1] : 0 );

            for (int x = 0; x < framesX; x++) {
                for (int y = 0; y < framesY; y++) {
                    framesSrc[y*framesX + x] = Bitmap.createBitmap(textureSrc, x*width, y*height, width - right, height - bottom);
                }
            }

            // From here on, width and height report the trimmed frame size, which is what the
            // pivot in the transformed draw is measured against.
            width -= right;
            height -= bottom;
        }
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Replaces any paint set earlier. Each colour channel is multiplied by the matching channel of
     * color and nothing is added, so white leaves the frame unchanged and mid-grey roughly halves
     * its brightness.
     */
    public void setTintColor(int color) {
        paint = new Paint();
        LightingColorFilter filter = new LightingColorFilter(color, 0);
        paint.setColorFilter(filter);
    }

    /**
     * The matrix scales first and then translates by the scaled position, so with a scale of 2 a
     * frame at x = 10 lands at screen pixel 20. An out-of-range frame draws nothing, and no paint
     * is used here, so a tint has no effect.
     */
    public void draw(Canvas canvas, int x, int y, int frame) {
        if (frame < 0 || frame >= totalFrames)
            return;

        Matrix matrix = new Matrix();
        matrix.postScale(GameManager.GAME_SCALE, GameManager.GAME_SCALE);
        matrix.postTranslate(x*GameManager.GAME_SCALE, y*GameManager.GAME_SCALE);

        canvas.drawBitmap(framesSrc[frame], matrix, null);
    }

    /**
     * The transform order matters. First the pivot, a fraction of the frame's size ((0.5, 0.5) is
     * the centre), moves to the origin, then frameScale, rotation, scale, and finally placement, so
     * rotation happens around the pivot. A t_scale of 0 means GAME_SCALE.
     */
    public void draw(Canvas canvas, int x, int y, int frame, PointF frameScale, float angle, PointF scale, PointF pivot, float t_scale) {
        if (frame < 0 || frame >= totalFrames)
            return;

        if (t_scale == 0)
            t_scale = GameManager.GAME_SCALE;

        Matrix matrix = new Matrix();
        // pivot must not be null. For example, a 64x64 frame with pivot (0.5, 0.5) is shifted by
        // (-32, -32), which puts its centre at the origin.
        matrix.postTranslate(-pivot.x*width, -pivot.y*height);

        if (frameScale != null)
            matrix.postScale(frameScale.x * t_scale, frameScale.y * t_scale);
        else
            matrix.postScale(t_scale, t_scale);

        // The angle is in degrees. scale is applied after the rotation, so a non-uniform scale
        // stretches along the screen axes rather than the frame's own axes.
        matrix.postRotate(angle);

        if (scale != null) {
            matrix.postScale(scale.x, scale.y);
        }

        matrix.postTranslate(x*t_scale, y*t_scale);

        canvas.drawBitmap(framesSrc[frame], matrix, paint);
    }

    /**
     * points are in game units relative to (x, y), and there must be at least one. flipY negates
     * each point's y, mirroring the shape about y. A scale of 0 means GAME_SCALE.
     */
    public void drawShape(Canvas canvas, int x, int y, boolean flipY, Point[] points, int frame, float scale) {
        if (frame < 0 || frame >= totalFrames)
            return;

        if (scale == 0)
            scale = GameManager.GAME_SCALE;

        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(framesSrc[frame], Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Matrix m = new Matrix();
        // The shader is shifted by (x, y) before scaling, so the tiled texture moves together with
        // the shape instead of staying fixed to the canvas.
        m.postTranslate(x , y);
        m.postScale(scale, scale);
        shader.setLocalMatrix(m);
        paint.setShader(shader);

        Path myPath = new Path();

        myPath.moveTo((points[0].x + x)*scale, (points[0].y*(flipY ? -1 : 1) + y)*scale);

        for (int i = 1; i < points.length; i++) {
            myPath.lineTo((points[i].x + x)*scale, (points[i].y*(flipY ? -1 : 1) + y)*scale);
        }
        // The path is closed by returning to the first point.
        myPath.lineTo((points[0].x + x)*scale, (points[0].y*(flipY ? -1 : 1) + y)*scale);

        canvas.drawPath(myPath, paint);
    }

    /**
     * Fills a w by h rectangle, given in game units, always at GAME_SCALE. frame must be between 0
     * and totalFrames - 1. offset shifts the repeating texture pattern inside the rectangle.
     */
    public void rect(Canvas canvas, int x, int y, int w, int h, int frame, Point offset) {
        float scale = GameManager.GAME_SCALE;

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(framesSrc[frame], Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix m = new Matrix();
        m.postTranslate(offset.x, offset.y);
        m.postScale(scale, scale);
        shader.setLocalMatrix(m);
        paint.setShader(shader);

        Path myPath = new Path();
        myPath.moveTo(x*scale, y*scale);
        myPath.lineTo((x + w)*scale, y*scale);
        myPath.lineTo((x + w)*scale, (y + h)*scale);
        myPath.lineTo(x*scale, (y + h)*scale);
        myPath.lineTo(x*scale, y*scale);

        canvas.drawPath(myPath, paint);
    }

    public void destroy() {
        framesSrc = null;
    }

}
