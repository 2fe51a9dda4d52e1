/*
 * Handles every click by sending the screen back to its menu through backToMenu, with no guard and
 * no vibration.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class InvokeMenuClickListener extends ClickListener {

    private GameScreen menu;

    InvokeMenuClickListener (GameScreen menu) {
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        menu.backToMenu();
    }

}
