/*
 * Lays out the win view: it hides the top buttons, enlarges the replay button, slides the board
 * away and brings in the win image and the stats.
 */
package net.galtavan.sonic.puzzle.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;

final class PanelLayoutRunnable implements Runnable {

    private GameScreen menu;

    PanelLayoutRunnable(GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.hideSettingsButton(0.5f);
        menu.hidePlayButton(0.5f);
        menu.hideCloseButton(0.5f);
        menu.replayButton.addAction(parallel(
                moveTo(465, 450, 0.5f, Interpolation.pow5Out),
                scaleTo(2, 2, 0.5f, Interpolation.pow5Out)));
        // The scale is reset to 1 only after the group is hidden, so the reset never shows on
        // screen.
        menu.tileGroup.addAction(sequence(parallel(
                moveTo(0, -1400, 0.5f, Interpolation.pow5Out),
                fadeOut(0.5f, Interpolation.pow5Out)),
                visible(false),
                scaleTo(1, 1)));
        // The win image is made visible before its fade-in starts, so the fade can be seen.
        menu.winImage.addAction(sequence(
                visible(true),
                parallel(
                        moveTo(270, 900, 0.5f, Interpolation.pow5Out),
                        fadeIn(0.5f, Interpolation.pow5Out))));
        // The moves and time stats gather into a column under the win image; each motion lasts 0.5
        // seconds with pow5Out easing.
        menu.movesImage.addAction(moveTo(300, 775, 0.5f, Interpolation.pow5Out));
        menu.movesContainer.addAction(moveTo(500, 820, 0.5f, Interpolation.pow5Out));
        menu.timeImage.addAction(moveTo(300, 650, 0.5f, Interpolation.pow5Out));
        menu.timeContainer.addAction(moveTo(500, 695, 0.5f, Interpolation.pow5Out));
    }

}
