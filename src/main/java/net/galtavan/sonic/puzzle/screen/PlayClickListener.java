/*
 * Handles a click by asking the screen to hide its exit dialog, with no guard and no vibration.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PlayClickListener extends ClickListener {

    private GameScreen menu;

    PlayClickListener(GameScreen menu) {
        this.menu = menu;
    }

    public final void clicked(final InputEvent event, final float x, final float y) {
        menu.hideExitDialog();
    }

}
