/*
 * Handles a click that turns sound off, and acts only while sound is still enabled.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class DisableSoundClickListener extends ClickListener {

    private GameScreen menu;

    DisableSoundClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // When sound is already off the click does nothing: no vibration, no saved change and no
        // button update.
        if (menu.game.gameData.isSoundEnabled()) {
            PuzzleGame.vibrateShort();
            menu.game.gameData.setSoundEnabled(false);
            // The on and off buttons are set as a pair, so exactly one of them shows as active.
            menu.soundOnButton.setActive(false);
            menu.soundOffButton.setActive(true);
        }
    }

}
