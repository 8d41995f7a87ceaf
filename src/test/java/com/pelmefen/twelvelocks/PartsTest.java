/*
 * Checks the shared parts one at a time on a started game: saved progress and its reset, the tap
 * distance, control slots and hit squares, resources at baseline density, the bitmap font, and how
 * sprites cut, trim and draw frames. Each test starts the game through GameTestBase; those that
 * need scene sprites or the real touch path open a room first.
 */
package com.pelmefen.twelvelocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.misc.DrawFont;
import com.pelmefen.twelvelocks.misc.MainControls;
import com.pelmefen.twelvelocks.misc.ResourcesManager;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.misc.Sprite;
import com.pelmefen.twelvelocks.misc.SwipeController;
import com.pelmefen.twelvelocks.scenes.game.Game;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;

public class PartsTest extends GameTestBase {

    @Test
    public void progressKeepsInventoryListStatesAndResets() throws Exception {
        start();
        SettingsManager settings = scenesManager.settingsManager;
        settings.addInventoryItem(3);
        settings.addInventoryItem(0);
        settings.addInventoryItem(3);
        settings.addInventoryItem(7);
        settings.removeInventoryItem(5);
        settings.removeInventoryItem(3);
        settings.setArrState(SettingsManager.ARR_STATE_PYRAMID, new int[] { 4, 2 });
        settings.saveState();

        // Reading back through a new instance shows the values came from storage, not from memory.
        SettingsManager read = new SettingsManager(activity);
        // The duplicate 3, the removal of 5 (never held) and the removal of 3 leave only 0 and 7,
        // in the order they were added.
        assertEquals(2, read.inventoryCount);
        assertEquals(0, read.inventoryList[0]);
        assertEquals(7, read.inventoryList[1]);
        assertArrayEquals(new int[] { 4, 2 }, read.getArrState(SettingsManager.ARR_STATE_PYRAMID));
        // An array state that was never set reads as empty, not null.
        assertEquals(0, read.getArrState(SettingsManager.ARR_STATE_FIFTEEN).length);
        assertTrue(read.resetAllowed());

        // The sound flag is set false before the reset and reads back false afterwards, so
        // resetStatus saves that setting while it clears progress.
        read.soundsEnabled = false;
        read.resetStatus();
        read = new SettingsManager(activity);
        assertEquals(0, read.inventoryCount);
        assertEquals(0, read.getArrState(SettingsManager.ARR_STATE_PYRAMID).length);
        assertFalse(read.resetAllowed());
        assertFalse(read.soundsEnabled);

        // A full inventory gives up an item and keeps the rest in order.
        for (int item = 0; item < read.inventoryList.length; item++)
            read.addInventoryItem(item);
        // With items 0 to n - 1 held, removing 0 leaves n - 1 items, and item 1 is now first.
        read.removeInventoryItem(0);
        assertEquals(read.inventoryList.length - 1, read.inventoryCount);
        assertEquals(1, read.inventoryList[0]);
        assertFalse(read.isInventoryItemExist(0));
    }

    @Test
    public void aTouchIsATapWhileItStaysUnder100Units() throws Exception {
        Game game = openRoom();
        SwipeController swipe = game.swipeController;
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        // A move 99 units right is still a tap. The next point, 60 across and 80 down from the
        // start, is exactly 100 units away (a 60-80-100 triangle), so 100 no longer counts.
        touch(MotionEvent.ACTION_MOVE, 299, 300);
        assertTrue(swipe.inTouchDistance());
        touch(MotionEvent.ACTION_MOVE, 260, 380);
        assertFalse(swipe.inTouchDistance());
    }

    @Test
    public void controlsLieInTheirSlotsAndTake120UnitSquares() throws Exception {
        Game game = openRoom();
        // Index i of the labels, positions and scales follows the order of codes given here, so
        // index 1 is Instagram.
        MainControls controls = new MainControls(game, game.sceneResources.controlsMain,
                new int[] { MainControls.BUTTON_YOUTUBE, MainControls.BUTTON_INSTAGRAM, MainControls.BUTTON_GAME_1,
                        MainControls.BUTTON_HELP, MainControls.BUTTON_BACK });
        assertEquals("Youtube", controls.buttonsLabels[0]);
        assertEquals("Instagram", controls.buttonsLabels[1]);
        assertEquals("Game1", controls.buttonsLabels[2]);
        // The help button has no label.
        assertNull(controls.buttonsLabels[3]);
        // Positions are slot centres in game units: the right column's x of 1077 is 60 in from the
        // 1137-unit width, and the left column's x is 60.
        assertEquals(new Point(1077, 60), controls.buttonsPositions[0]);
        assertEquals(new Point(60, 580), controls.buttonsPositions[1]);
        assertEquals(new Point(1077, 580), controls.buttonsPositions[2]);
        assertEquals(new Point(1077, 165), controls.buttonsPositions[3]);
        assertEquals(new Point(1077, 356), controls.buttonsPositions[4]);

        // The hit square is 120 units across: a touch 60 off the centre on both axes still hits,
        // and one 61 off does not.
        controls.checkTouch(true, 1077 - 60, 60 - 60);
        assertTrue(controls.isButtonClicked(MainControls.BUTTON_YOUTUBE));
        controls.checkTouch(true, 1077 - 61, 60);
        assertFalse(controls.isAnyButtonClicked());
        // With false as the first argument, the touch clicks nothing, even on the button's centre.
        controls.checkTouch(false, 1077, 60);
        assertFalse(controls.isAnyButtonClicked());

        controls.checkTouch(true, 60, 580);
        controls.update();
        // After one update, the pressed button's scale has moved to 0.95 while the others stay at
        // 1.
        assertEquals(0.95f, controls.buttonsScale[1], 0.0001f);
        assertEquals(1f, controls.buttonsScale[0], 0.0001f);

        // A hidden button takes no touches.
        controls.hideButton(MainControls.BUTTON_INSTAGRAM, true);
        controls.checkTouch(true, 60, 580);
        assertFalse(controls.isAnyButtonClicked());
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void resourcesGiveTextsImagesAtBaselineDensityAndRawStreams() throws Exception {
        start();
        ResourcesManager resources = scenesManager.resourcesManager;
        assertEquals("Help no ad", resources.getText(R.string.help_no_ad));
        assertEquals("Help 13 3", resources.getTextByCode("help_13_3"));
        // Under the xhdpi qualifier, bg1 still comes back 320 pixels wide.
        assertEquals(320, resources.getImage(R.drawable.bg1).getWidth());
        assertEquals(360, resources.getImageByCode("menu_help_button").getWidth());
        try (InputStream in = resources.openInputStream("raw/snd_click")) {
            // The raw click sound reads back whole through its stream, 1644 bytes.
            assertEquals(1644, in.readAllBytes().length);
        }
    }

    /**
     * Draws the text at half size, with its line's bottom at y 80, on a clear 400 by 100 bitmap so
     * that tests can compare its ink.
     */
    private Bitmap text(String text, int x, int align) {
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        scenesManager.resourcesManager.defaultFont.textOut(new Canvas(bitmap), x, 80, text, 0, 0, align, 0.5f);
        return bitmap;
    }

    /** The first and last columns with ink. */
    private int[] inkColumns(Bitmap bitmap) {
        int[] columns = { -1, -1 };
        // The scan goes column by column, so the first column with any non-transparent pixel is
        // the left edge and the last one found is the right edge.
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    if (columns[0] == -1)
                        columns[0] = x;
                    columns[1] = x;
                }
        return columns;
    }

    @Test
    public void theFontDrawsLookAlikesWithLatinGlyphsSpacesAndAlignment() throws Exception {
        openRoom();
        // Cyrillic look-alikes must give output that is pixel for pixel the same as their Latin
        // letters.
        assertTrue(text("АВЕКМНОРСТХ", 10, DrawFont.ALIGN_LEFT).sameAs(text("ABEKMHOPCTX", 10, DrawFont.ALIGN_LEFT)));

        // A space moves on by 32 + 1 font pixels, at half size and 1.125 pixels a unit.
        int[] joined = inkColumns(text("AB", 10, DrawFont.ALIGN_LEFT));
        int[] spaced = inkColumns(text("A B", 10, DrawFont.ALIGN_LEFT));
        assertEquals(joined[0], spaced[0]);
        // The 1.5-pixel tolerance covers the rounding of each glyph's position.
        assertEquals(33 * 0.5 * PX, spaced[1] - joined[1], 1.5);

        // "AB" is (45 + 1 + 38 + 1) / 2 units wide: centred on 150, it starts 21 units left of it.
        int[] centred = inkColumns(text("AB", 150, DrawFont.ALIGN_CENTER));
        // Moving the start from x 10 to x 150 - 21 shifts the left edge by 119 units, or 133.875
        // pixels.
        assertEquals(joined[0] + (150 - 21 - 10) * PX, centred[0], 1.5);
    }

    @Test
    public void spritesCutFramesTrimThemAndDrawThemPlacedShapedAndTinted() throws Exception {
        openRoom();
        Bitmap sheet = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas paint = new Canvas(sheet);
        int[] colours = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE };
        for (int i = 0; i < 4; i++) {
            paint.save();
            paint.clipRect((i % 2) * 10, (i / 2) * 10, (i % 2) * 10 + 10, (i / 2) * 10 + 10);
            paint.drawColor(colours[i]);
            paint.restore();
        }
        // The 20 by 20 sheet holds four 10-pixel frames, one colour each; the last two arguments
        // make the frames 8 wide and 9 high instead of 10 by 10.
        Sprite sprite = new Sprite(sheet, 2, 2, 2, 1);
        assertEquals(8, sprite.width);
        assertEquals(9, sprite.height);

        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        sprite.draw(canvas, 0, 0, 2);
        // Frame 2 is the blue quarter; pixel 10 lies past its 8-pixel width, so it stays clear.
        assertEquals(Color.BLUE, screen.getPixel(1, 1));
        assertEquals(0, screen.getPixel(10, 1));

        // Pivot at the centre, scaled twice, turned a quarter: 18 units across, 16 high.
        sprite.draw(canvas, 100, 100, 1, new PointF(2, 2), 90, null, new PointF(0.5f, 0.5f), 1);
        // Half the turned size is 9 across and 8 up and down, so 8 left of the pivot lies inside,
        // while 10 right and 9 up lie outside.
        assertEquals(Color.GREEN, screen.getPixel(100 - 8, 100 + 6));
        assertEquals(0, screen.getPixel(100 + 10, 100));
        assertEquals(0, screen.getPixel(100, 100 - 9));

        sprite.setTintColor(Color.RED);
        sprite.draw(canvas, 50, 150, 3, null, 0, null, new PointF(0, 0), 1);
        // With a red tint, the white frame 3 draws red.
        assertEquals(Color.RED, screen.getPixel(52, 152));

        sprite.rect(canvas, 20, 100, 30, 10, 0, new Point(0, 0));
        // rect works in game units, so the point (45, 105) is read at 1.125 pixels a unit, unlike
        // the plain draws above, whose points are read in pixels.
        assertEquals(Color.RED, screen.getPixel(Math.round(45 * PX), Math.round(105 * PX)));
        // Flipped upwards from (120, 20).
        sprite.drawShape(canvas, 120, 20, true, new Point[] { new Point(0, 0), new Point(20, 0), new Point(0, 20) }, 2, 1);
        // The shape filled with frame 2 shows blue above its start point and nothing below it.
        assertEquals(Color.BLUE, screen.getPixel(122, 14));
        assertEquals(0, screen.getPixel(122, 24));
    }
}
