/*
 * Lists the game's sign-in, sign-out, interstitial and achievement-unlock calls to the platform.
 */
package net.galtavan.sonic.puzzle.platform;

/**
 * Sign-in, achievements and ads of the platform's game services.
 */
public interface AdController {

    void signIn();

    void signOut();

    void showInterstitial();

    void unlock(String id);

}
