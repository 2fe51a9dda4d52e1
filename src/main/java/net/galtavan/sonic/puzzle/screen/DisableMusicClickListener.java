package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class DisableMusicClickListener extends ClickListener {

    private GameScreen menu;

    DisableMusicClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // Does nothing if grey is already chosen. The flag is saved and the suffix recomputed before
        // changeTheme runs.
        if (menu.game.gameData.isOrangeTheme()) {
            PuzzleGame.vibrateShort();
            menu.game.gameData.setOrangeTheme(false);
            // The orange and grey buttons always end opposite each other.
            menu.orangeButton.setActive(false);
            menu.greyButton.setActive(true);
            menu.updateSuffix();
            menu.changeTheme();
        }
    }

}
