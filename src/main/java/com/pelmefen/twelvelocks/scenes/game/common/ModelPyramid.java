/*
 * Takes the game at construction and keeps no state of its own.
 */
package com.pelmefen.twelvelocks.scenes.game.common;

import com.pelmefen.twelvelocks.scenes.game.Game;

public class ModelPyramid {

    public ModelPyramid(Game game) {
    }
}
