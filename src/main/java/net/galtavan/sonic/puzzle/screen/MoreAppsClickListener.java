/*
 * Handles a click by asking the libGDX net module to open a fixed store search URI; the screen
 * argument is never stored.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MoreAppsClickListener extends ClickListener {

    MoreAppsClickListener (GameScreen menu) {}

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        Gdx.net.openURI("market://search?q=pub:Sample+Publisher");
    }

}
