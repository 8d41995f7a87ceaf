package com.pelmefen.twelvelocks.scenes.game.common;

import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.misc.ResourcesManager;
import com.pelmefen.twelvelocks.misc.Sprite;
import com.pelmefen.twelvelocks.scenes.game.Game;

/**
 * The sprites that the room and its parts draw.
 */
public class SceneResources {

    /**
     * One frame for each MainControls button code, 0 to 9.
     */
    public Sprite controlsMain;
    public Sprite bg1;
    /**
     * The items, one frame for each item type, 0 to 15.
     */
    public Sprite ddItems;
    public Sprite inventoryBox;
    public Sprite inventorySelected;
    public Sprite menuHelpPanel;
    /**
     * Frame 0 is the button that shows a video, frame 1 the button that can't.
     */
    public Sprite menuHelpButton;

    public SceneResources(Game game) {
        ResourcesManager resourcesManager = game.resourcesManager;

        controlsMain = new Sprite(resourcesManager.getImage(R.drawable.controls_main), 10, 1);
        bg1 = new Sprite(resourcesManager.getImage(R.drawable.bg1), 1, 1);
        ddItems = new Sprite(resourcesManager.getImage(R.drawable.dd_items), 4, 4);
        inventoryBox = new Sprite(resourcesManager.getImage(R.drawable.inventory_box), 1, 1);
        inventorySelected = new Sprite(resourcesManager.getImage(R.drawable.inventory_selected), 1, 1);
        menuHelpPanel = new Sprite(resourcesManager.getImage(R.drawable.menu_help_panel), 1, 1);
        menuHelpButton = new Sprite(resourcesManager.getImage(R.drawable.menu_help_button), 1, 2);
    }
}
