/*
 * Declares the single start-up call for the platform's services.
 */
package net.galtavan.sonic.puzzle.platform;

/**
 * Start-up hook of the platform's services.
 */
public interface PlatformServices {

    void init();

}
