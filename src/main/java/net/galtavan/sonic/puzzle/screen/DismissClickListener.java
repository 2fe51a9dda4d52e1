package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class DismissClickListener extends ClickListener {

    private GameScreen menu;

    DismissClickListener(GameScreen menu) {
        this.menu = menu;
    }

    public final void clicked(final InputEvent event, final float x, final float y) {
        // Toggles sign-in on every click, without the win-image check HidePanelClickListener
        // makes.
        menu.toggleSignIn();
    }

}
