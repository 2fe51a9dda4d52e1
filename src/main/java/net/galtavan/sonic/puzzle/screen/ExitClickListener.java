/*
 * Handles a click that quits the application, and ignores the click while the exit image is
 * hidden.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class ExitClickListener extends ClickListener {

    private GameScreen menu;

    ExitClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // The visibility test means a tap counts only while the exit image is on screen.
        if (menu.exitImage.isVisible()) {
            PuzzleGame.vibrateShort();
            PuzzleGame.exitApp();
        }
    }

}
