package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class HidePanelClickListener extends ClickListener {

    private GameScreen menu;

    HidePanelClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // Ignored while the win image shows. Otherwise the spin flag is cleared and playButton
        // stops spinning before toggleSignIn runs.
        if (!menu.winImage.isVisible()) {
            PuzzleGame.vibrateShort();
            menu.game.gameData.setSavedGame(false);
            menu.playButton.setSpinning(false);
            menu.toggleSignIn();
        }
    }

}
