/*
 * Handles a click by asking the screen to show its exit dialog, with no guard and no vibration.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class InfoClickListener extends ClickListener {

    private GameScreen menu;

    InfoClickListener(GameScreen menu) {
        this.menu = menu;
    }

    public final void clicked(final InputEvent event, final float x, final float y) {
        menu.showExitDialog();
    }

}
