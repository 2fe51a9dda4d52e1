/*
 * Sign-in succeeds at once and posts onSignedIn to the current GameScreen, while achievements and
 * interstitial ads are only logged, never shown.
 */
package net.galtavan.sonic.puzzle.platform;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import net.galtavan.sonic.puzzle.screen.GameScreen;

/**
 * Stand-in for the phone's game services (sign-in, achievements, interstitial ads), which don't
 * exist on desktop. Sign-in always succeeds at once; achievements and ads are only logged.
 */
public final class PlayServicesStandIn implements AdController, PlatformServices {

    private boolean signedIn;

    @Override
    public void init() {
        Gdx.app.log("PlayServices", "init");
    }

    @Override
    public void signIn() {
        signedIn = true;
        // As the real service does once sign-in completes: tell the running screen on the render thread.
        Gdx.app.postRunnable(() -> screen().onSignedIn());
    }

    @Override
    public void signOut() {
        signedIn = false;
        Gdx.app.postRunnable(() -> screen().onSignedOut());
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log("PlayServices", "interstitial ad shown");
    }

    @Override
    public void unlock(String id) {
        Gdx.app.log("PlayServices", "achievement unlocked: " + id + (signedIn ? "" : " (signed out)"));
    }

    private static GameScreen screen() {
        return (GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

}
