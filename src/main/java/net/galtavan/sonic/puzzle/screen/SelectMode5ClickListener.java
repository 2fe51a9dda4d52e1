/*
 * Handles a click that selects the 5x5 board: it stores size 5, marks only the 5 button active and
 * rebuilds the board.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class SelectMode5ClickListener extends ClickListener {

    private GameScreen menu;

    SelectMode5ClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // Clicking the size already in use does nothing, so the current board is not rebuilt.
        if (menu.game.gameData.getBoardSize() != 5) {
            PuzzleGame.vibrateShort();
            menu.game.gameData.setBoardSize(5);
            menu.level3Button.setActive(false);
            menu.level4Button.setActive(false);
            menu.level5Button.setActive(true);
            // The rebuild comes last, after the stored size and the button states have been
            // updated.
            menu.buildBoard();
        }
    }

}
