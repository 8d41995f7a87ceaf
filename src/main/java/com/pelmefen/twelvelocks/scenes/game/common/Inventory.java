package com.pelmefen.twelvelocks.scenes.game.common;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.misc.Common;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.scenes.game.Game;

/**
 * The held items, in rows of eight from the top left. A tap on an item selects it; a tap on the
 * selected one clears the choice.
 */
public class Inventory {

    public static final int NONE = -1;

    private static final int SLOT_SIZE = 100;
    private static final int COLUMNS = 8;
    private static final int FIRST_SLOT = 60;
    private static final PointF CENTRE = new PointF(0.5f, 0.5f);

    /**
     * The selected item's type, or NONE.
     */
    public int selectedItem = NONE;

    private Game game;

    public Inventory(Game game) {
        this.game = game;
    }

    private int slotX(int slot) {
        return FIRST_SLOT + (slot % COLUMNS)*SLOT_SIZE;
    }

    private int slotY(int slot) {
        return FIRST_SLOT + (slot / COLUMNS)*SLOT_SIZE;
    }

    /**
     * Says whether the tap fell on a held item, and so was taken here.
     */
    public boolean hitTest(int x, int y) {
        SettingsManager settingsManager = game.settingsManager;

        for (int i = 0; i < settingsManager.inventoryCount; i++)
            if (Common.checkButtonCollision(slotX(i), slotY(i), SLOT_SIZE, SLOT_SIZE, x, y)) {
                int item = settingsManager.inventoryList[i];
                selectedItem = selectedItem == item ? NONE : item;
                return true;
            }

        return false;
    }

    /**
     * A selected item that is no longer held is no longer selected.
     */
    public void update() {
        if (selectedItem != NONE && !game.settingsManager.isInventoryItemExist(selectedItem))
            selectedItem = NONE;
    }

    public void redraw(Canvas canvas) {
        SettingsManager settingsManager = game.settingsManager;
        SceneResources sceneResources = game.sceneResources;

        for (int i = 0; i < settingsManager.inventoryCount; i++) {
            int item = settingsManager.inventoryList[i];
            (item == selectedItem ? sceneResources.inventorySelected : sceneResources.inventoryBox)
                    .draw(canvas, slotX(i), slotY(i), 0, null, 0, null, CENTRE, 0);
            sceneResources.ddItems.draw(canvas, slotX(i), slotY(i), item, null, 0, null, CENTRE, 0);
        }
    }
}
