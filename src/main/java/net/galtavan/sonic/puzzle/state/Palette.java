/*
 * Holds the five theme colours as shared static Color objects, each packed as RGBA8888 with an
 * alpha byte of ff, fully opaque.
 */
package net.galtavan.sonic.puzzle.state;

import com.badlogic.gdx.graphics.Color;

/**
 * The theme colours: orange and charcoal backgrounds, peach, silver and coral labels.
 */
public final class Palette {
    public static final Color orange = new Color(0xf28c28ff);
    public static final Color charcoal = new Color(0x36454fff);
    public static final Color peach = new Color(0xffe5b4ff);
    public static final Color silver = new Color(0xc0c0c0ff);
    public static final Color coral = new Color(0xff7f50ff);
}
