/*
 * Handles a click that opens the settings panel, but only while the board is idle and on screen.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class OpenPanelClickListener extends ClickListener {

    private GameScreen menu;

    OpenPanelClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // All three must hold: the tiles are visible, the win image is hidden and no tile
        // animation is queued, so the panel cannot open mid-slide or over a win.
        if (menu.tileGroup.isVisible() && !menu.winImage.isVisible() && menu.tileGroup.getActions().size == 0) {
            PuzzleGame.vibrateShort();
            menu.openSettingsPanel();
        }
    }

}
