package com.pelmefen.twelvelocks.scenes.game.elements;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelmefen.twelvelocks.misc.Common;
import com.pelmefen.twelvelocks.misc.SettingsManager;
import com.pelmefen.twelvelocks.misc.Sprite;
import com.pelmefen.twelvelocks.scenes.game.Game;

import java.util.ArrayList;

/**
 * The items lying along the level, each drawn with its type's frame, standing on its y. The level
 * repeats every totalLength units. A tap on an item takes it into the inventory, and an item that
 * is held no longer lies in the room.
 */
public class ElementsList {

    private static final PointF BOTTOM_CENTRE = new PointF(0.5f, 1);

    private static class Element {
        int type;
        int x;
        int y;
    }

    private Game game;
    private ArrayList<Element> elements = new ArrayList<>();

    public ElementsList(Game game) {
        this.game = game;
    }

    public void add(int type, int x, int y) {
        Element element = new Element();
        element.type = type;
        element.x = x;
        element.y = y;
        elements.add(element);
    }

    /**
     * Where the element shows on the screen: its x less levelX, wrapped into the level's length,
     * elementsModOffset units of which lie left of the screen.
     */
    private int screenX(Element element) {
        return Common.mod(element.x - (int)game.levelX + game.elementsModOffset, game.totalLength) - game.elementsModOffset;
    }

    /**
     * The items lie still: nothing changes between draws.
     */
    public void update() {
    }

    /**
     * The topmost (last drawn) item under the tap is taken.
     */
    public void hitTest(int x, int y) {
        SettingsManager settingsManager = game.settingsManager;
        Sprite items = game.sceneResources.ddItems;

        for (int i = elements.size() - 1; i >= 0; i--) {
            Element element = elements.get(i);

            if (!settingsManager.isInventoryItemExist(element.type)
                    && Common.checkButtonCollision(screenX(element), element.y - items.height/2, items.width, items.height, x, y)) {
                settingsManager.addInventoryItem(element.type);
                settingsManager.saveState();
                game.gameSounds.playSound(game.gameSounds.soundClick);
                return;
            }
        }
    }

    public void redraw(Canvas canvas) {
        for (Element element : elements)
            if (!game.settingsManager.isInventoryItemExist(element.type))
                game.sceneResources.ddItems.draw(canvas, screenX(element), element.y, element.type, null, 0, null, BOTTOM_CENTRE, 0);
    }
}
