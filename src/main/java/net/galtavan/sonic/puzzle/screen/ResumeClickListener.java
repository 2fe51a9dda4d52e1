package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ResumeClickListener extends ClickListener {

    private GameScreen menu;

    ResumeClickListener(GameScreen menu) {
        this.menu = menu;
    }

    public final void clicked(final InputEvent event, final float x, final float y) {
        // Does nothing unless an ad controller exists and the user is signed in. Only then is an
        // interstitial shown and auto sign-in turned off.
        if (menu.game.adController != null && menu.signedIn) {
            menu.game.adController.showInterstitial();
            menu.game.gameData.setAutoSignIn(false);
        }
    }

}
