/*
 * Declares a no-argument, no-result action that callers run through invoke.
 */
package net.galtavan.sonic.puzzle.platform;

public interface Callback {

    void invoke();

}
