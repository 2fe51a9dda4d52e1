/*
 * Starts the game on the desktop in a 540 by 960 window, half of the 1080 by 1920 layout, and
 * passes one services object as both the ad controller and the platform services.
 */
package net.galtavan.sonic.puzzle;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.galtavan.sonic.puzzle.platform.PlayServicesStandIn;

/**
 * Desktop start: the layout at half size in a window.
 */
public final class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Puzzle");
        config.setWindowedMode(540, 960);
        PlayServicesStandIn services = new PlayServicesStandIn();
        new Lwjgl3Application(new PuzzleGame(services, services), config);
    }

}
