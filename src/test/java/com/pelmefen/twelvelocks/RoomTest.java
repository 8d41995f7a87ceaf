/*
 * Drives the game room and checks both what the screen shows and what is saved. Expected colours
 * are sampled from the same sprite sheets the game draws with, so the checks never depend on
 * particular colour values. Each test opens the room first, steps time with updates(n), and uses
 * restart() to check that saved state reaches a fresh activity.
 */
package com.pelmefen.twelvelocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.scenes.game.Game;
import com.pelmefen.twelvelocks.scenes.game.common.Inventory;

import org.junit.Test;

/**
 * A fresh room starts at levelX 250 - 1137/2 = -318, so an element lying at x shows at x + 318,
 * standing on its y, 80 units square.
 */
public class RoomTest extends GameTestBase {

    /**
     * Returns the bitmap the game itself loaded, so an expected pixel and a drawn pixel come from
     * one source.
     */
    private Bitmap sheet(int drawable) {
        return scenesManager.resourcesManager.getImage(drawable);
    }

    /** The colour of item n's frame near its top. */
    private int itemColour(int n) {
        // The items sheet holds four 80-unit cells per row: item 6 is column 2, row 1, sampled at
        // (200, 95).
        return sheet(R.drawable.dd_items).getPixel((n % 4) * 80 + 40, (n / 4) * 80 + 15);
    }

    @Test
    public void theRoomShowsTilesElementsAndControlsAndRepeats() throws Exception {
        openRoom();
        Bitmap screen = Start.frame(activity);
        // Screen point 300,300 is expected to show the background tile and no element or control.
        assertEquals(sheet(R.drawable.bg1).getPixel(5, 5), colourAt(screen, 300, 300));
        // Element 6 lies at x 85, so it shows at 403; 65 above its base is 15 below the top of its
        // 80-unit square, the same height itemColour samples.
        assertEquals(itemColour(6), colourAt(screen, 85 + 318, 577 - 65));
        assertEquals(itemColour(4), colourAt(screen, 380 + 318, 577 - 65));
        // Element 14 lies at 4780: wrapped by 5020 it shows again at 78.
        assertEquals(itemColour(14), colourAt(screen, 78, 577 - 65));
        // The back button (code 2) top right, the help button (code 9) under it.
        Bitmap controls = sheet(R.drawable.controls_main);
        // The controls sheet has 100-wide cells indexed by button code, and each is sampled at its
        // middle, 20 down.
        assertEquals(controls.getPixel(2 * 100 + 50, 20), colourAt(screen, 1077, 30));
        assertEquals(controls.getPixel(9 * 100 + 50, 20), colourAt(screen, 1077, 135));
    }

    @Test
    public void aDragMovesTheRoomAFlingSlowsDownThenThePositionIsSavedForTheNextStart() throws Exception {
        Game game = openRoom();
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 1000, 300);
        updates(1);
        Start.frame(activity);
        // The finger moved 700 right and levelX fell by exactly 700 after one update, so a drag
        // maps one to one.
        assertEquals(-318 - 700, game.levelX, 0);

        touch(MotionEvent.ACTION_UP, 1000, 300);
        updates(1);
        Start.frame(activity);
        // The step of 700 is clamped to 20 and doubled; 10% goes before the first move.
        assertEquals(-318 - 700 - 36, game.levelX, 0.01);
        // Counts updates until levelBaseX stops changing; the count starts at 1 for the update
        // right after the release.
        float last;
        int flingUpdates = 1;
        do {
            last = field(game, "levelBaseX");
            updates(1);
            flingUpdates++;
        } while ((float) field(game, "levelBaseX") != last);
        // The fling must last more than 30 updates and carry the room more than 300 past where the
        // drag left it.
        assertTrue(flingUpdates > 30 && last < -318 - 700 - 300);

        // Saved 30 updates after the fling stopped.
        updates(27);
        // One update before the save is due, the stored level X still reads 0.
        assertEquals(0, new SettingsManager(activity).getState(SettingsManager.STATE_LEVEL_X));
        updates(1);
        int saved = new SettingsManager(activity).getState(SettingsManager.STATE_LEVEL_X);
        // The position is wrapped into 0..5019, so for example -1500 would be stored as 3520.
        assertEquals(Math.floorMod((int) last, 5020), saved);
        assertTrue(new SettingsManager(activity).getState(SettingsManager.STATE_GAME_TIME) > 60);

        restart();
        // After restart the room opens at the saved, wrapped position.
        assertEquals(saved, ((Game) scenesManager.getScene()).levelX, 0);
    }

    @Test
    public void aTapTakesAnElementIntoTheInventoryWhereTapsSelectIt() throws Exception {
        Game game = openRoom();
        SoundPool soundPool = field(scenesManager.soundsManager, "soundPool");

        // A swipe that ends on element 4 takes nothing.
        touch(MotionEvent.ACTION_DOWN, 698, 100);
        // The press starts at y 100 and ends on element 4, so it is a swipe and not a tap.
        touch(MotionEvent.ACTION_MOVE, 698, 537);
        touch(MotionEvent.ACTION_UP, 698, 537);
        updates(40);
        assertEquals(0, scenesManager.settingsManager.inventoryCount);
        Start.frame(activity);

        float at = game.levelX;
        // Element 4 lies at 380 and shows at 380 - levelX; after the swipe that is 698 + (-318 -
        // at).
        tap(698 + (-318 - at), 537);
        assertEquals(1, scenesManager.settingsManager.inventoryCount);
        assertEquals(4, scenesManager.settingsManager.inventoryList[0]);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.snd_click));
        assertTrue(new SettingsManager(activity).isInventoryItemExist(4));

        Bitmap screen = Start.frame(activity);
        // The spot where the element stood now shows the background, and the item's frame shows in
        // the first inventory slot.
        assertEquals(sheet(R.drawable.bg1).getPixel(5, 5), colourAt(screen, 698 + (-318 - at), 577 - 65));
        assertEquals(itemColour(4), colourAt(screen, 60, 60 - 25));
        // The slot box colour before selection, compared after the tap to see the highlight.
        int box = colourAt(screen, 17, 60);

        tap(60, 60);
        assertEquals(4, game.inventory.selectedItem);
        assertNotEquals(box, colourAt(Start.frame(activity), 17, 60));
        // A second tap on a selected slot deselects it; the item stays in the inventory.
        tap(60, 60);
        assertEquals(Inventory.NONE, game.inventory.selectedItem);
        assertEquals(1, scenesManager.settingsManager.inventoryCount);

        restart();
        assertTrue(scenesManager.settingsManager.isInventoryItemExist(4));
    }

    @Test
    public void backClosesTheHelpElseSavesAndOpensSceneOneWhereTheBackKeyLeaves() throws Exception {
        Game game = openRoom();
        // Tapping under the back button opens the help; miniGameManager is read by reflection and
        // queried through isActive.
        tap(1077, 165);
        Object miniGames = field(game, "miniGameManager");
        assertTrue((Boolean) miniGames.getClass().getMethod("isActive").invoke(miniGames));

        // With help open, the back key only closes it: 40 updates later the scene is still 0.
        Start.backKey(activity);
        assertFalse((Boolean) miniGames.getClass().getMethod("isActive").invoke(miniGames));
        updates(40);
        assertEquals(0, scenesManager.getSceneCode());

        // The back button leaves the room for scene 1 and writes a nonzero level X.
        tap(1077, 60);
        updates(40);
        assertEquals(1, scenesManager.getSceneCode());
        assertTrue(new SettingsManager(activity).getState(SettingsManager.STATE_LEVEL_X) != 0);
        assertFalse(activity.isFinishing());

        // In scene 1 the back key finishes the activity.
        Start.backKey(activity);
        assertTrue(activity.isFinishing());
    }
}
