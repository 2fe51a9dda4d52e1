/*
 * Receives screen lifecycle calls for start, stop and finish, plus free-form string messages.
 */
package net.galtavan.sonic.puzzle.platform;

public interface ScreenListener {

    void onStart();

    void onStop();

    void onFinish();

    void handle(String message);

}
