package net.galtavan.sonic.puzzle.state;

import com.badlogic.gdx.InputAdapter;

/**
 * The input processor between the screen and the stage: it takes nothing.
 */
public final class InputStub extends InputAdapter {
}
