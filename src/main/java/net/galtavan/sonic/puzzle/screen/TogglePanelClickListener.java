/*
 * Handles the replay click. From the win view it reverses the win layout and restores the board;
 * otherwise it only rebuilds the board. Clicks are ignored while the tile group still has actions
 * queued.
 */
package net.galtavan.sonic.puzzle.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class TogglePanelClickListener extends ClickListener {

    /**
     * Package-private and final so that PanelCloseRunnable can reach the screen through this
     * listener.
     */
    final GameScreen menu;

    TogglePanelClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        if (menu.tileGroup.getActions().size == 0) {
            PuzzleGame.vibrateShort();
            if (menu.winImage.isVisible()) {
                // Replay begins on the clock here, and PanelCloseRunnable ends it once the board
                // is back.
                menu.game.clock.beginReplay();
                menu.showSettingsButton(0.5f);
                menu.showPlayButton(0.5f);
                menu.showCloseButton(0.5f);
                // The board snaps back at once, since moveTo and alpha have no duration; then
                // PanelCloseRunnable ends replay and rebuilds the board.
                menu.tileGroup.addAction(sequence(visible(true),
                        parallel(moveTo(0, 0), alpha(1)),
                        run(new PanelCloseRunnable(this))));
                // Each target undoes the matching move in PanelLayoutRunnable: the replay button
                // shrinks back to scale 1 at the top, and the stats return to a single row.
                menu.replayButton.addAction(parallel(
                        moveTo(225, 1750, 0.5f, Interpolation.pow5Out),
                        scaleTo(1, 1, 0.5f, Interpolation.pow5Out)));
                // The win image slides upward and is hidden only after its fade-out ends.
                menu.winImage.addAction(sequence(parallel(
                        moveTo(270, 2000, 0.5f, Interpolation.pow5Out),
                        fadeOut(0.5f, Interpolation.pow5Out)),
                        visible(false)));
                menu.movesImage.addAction(moveTo(150, 1350, 0.5f, Interpolation.pow5Out));
                menu.movesContainer.addAction(moveTo(250, 1395, 0.5f, Interpolation.pow5Out));
                menu.timeImage.addAction(moveTo(650, 1350, 0.5f, Interpolation.pow5Out));
                menu.timeContainer.addAction(moveTo(750, 1395, 0.5f, Interpolation.pow5Out));
            } else {
                // Outside the win view the click only rebuilds the board.
                menu.buildBoard();
            }
        }
    }

}
