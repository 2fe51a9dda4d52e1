package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.galtavan.sonic.puzzle.PuzzleGame;

final class EnableMusicClickListener extends ClickListener {

    private GameScreen menu;

    EnableMusicClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // Does nothing if orange is already chosen. The flag is saved and the suffix recomputed before
        // changeTheme runs.
        if (!menu.game.gameData.isOrangeTheme()) {
            PuzzleGame.vibrateShort();
            menu.game.gameData.setOrangeTheme(true);
            // The orange and grey buttons always end opposite each other.
            menu.orangeButton.setActive(true);
            menu.greyButton.setActive(false);
            menu.updateSuffix();
            menu.changeTheme();
        }
    }

}
