/*
 * Makes a scene2d actor that draws a sprite as a button. On each draw the sprite takes the actor's
 * bounds, origin, rotation, scale and colour, so actions on the actor move the picture. Its own
 * listener tracks presses, which can shrink it, and flags can darken it or keep it turning.
 */
package net.galtavan.sonic.puzzle.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A button drawn from a sprite, with position, origin, scale, rotation and colour.
 */
public final class TouchSprite extends Actor {
    private Sprite sprite;
    private boolean active, spinning, scaleFlag;
    /**
     * Its isPressed state, true while a touch that began on the actor is held, drives the pressed
     * scale in draw.
     */
    private final ClickListener press = new ClickListener();

    /**
     * Class constructor
     * @param atlas the atlas holding the picture
     * @param regionName the picture's region, which also gives the size
     */
    public TouchSprite(TextureAtlas atlas, String regionName) {
        sprite = new Sprite(atlas.findRegion(regionName));
        setSize(sprite.getWidth(), sprite.getHeight());
        addListener(press);
    }

    /**
     * The actor's size stays the one taken from the first region.
     */
    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    /**
     * Mark this button as the chosen one of its group, drawn darker than the others
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Keep turning while on; off turns it back upright
     */
    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        if (!spinning) {
            setRotation(0.0f);
        }
    }

    /**
     * Shrink the button a little while it is pressed
     */
    public void enableScaleFlag(boolean scaleFlag) {
        this.scaleFlag = scaleFlag;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (spinning) {
            // Negative angles turn clockwise in a y-up view, at 90 degrees a second, so a frame of
            // 0.125 s turns it 11.25 degrees.
            rotateBy(-90.0f * delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        float shade = active ? 0.6f : 1.0f;
        // This multiplies the current scale, so a button at scale 2 shows at 1.8 while pressed.
        float pressed = scaleFlag && press.isPressed() ? 0.9f : 1.0f;
        sprite.setBounds(getX(), getY(), getWidth(), getHeight());
        sprite.setOrigin(getOriginX(), getOriginY());
        sprite.setRotation(getRotation());
        sprite.setScale(getScaleX() * pressed, getScaleY() * pressed);
        sprite.setColor(color.r * shade, color.g * shade, color.b * shade, color.a * parentAlpha);
        sprite.draw(batch);
    }
}
