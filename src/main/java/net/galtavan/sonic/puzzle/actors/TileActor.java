/*
 * Draws one numbered tile as the picture named by its number in the orange or grey caps atlas, and
 * keeps its board cell and home position. Every two-argument setPosition call moves the home too,
 * and the home setters change it alone, so a tile can be moved away from a stored point and later
 * sent back to it.
 */
package net.galtavan.sonic.puzzle.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.galtavan.sonic.puzzle.PuzzleGame;

/**
 * A numbered tile on the board, drawn from the theme's caps atlas.
 */
public final class TileActor extends Actor {
    private final int tileId;
    private int column, row;
    private float homeX, homeY;
    private TextureRegion region;

    /**
     * Class constructor
     * @param game the game engine
     * @param tileId the tile's number
     * @param column the column of its cell
     * @param row the row of its cell
     */
    public TileActor(PuzzleGame game, int tileId, int column, int row) {
        this.tileId = tileId;
        this.column = column;
        this.row = row;
        // The theme is read only here: tile 7 under the orange theme gets region "7" of
        // caps-o.pack, so after a theme change the tile needs setRegion to show the new art.
        region = game.assetLoader.get(game.gameData.isOrangeTheme() ? "caps-o.pack" : "caps-g.pack", TextureAtlas.class)
                .findRegion(String.valueOf(tileId));
    }

    /**
     * Place the tile; the place is also its home, the cell position it rests at
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        homeX = x;
        homeY = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets a fade on the tile's group reach the tile.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }

    public int getTileId() {
        return tileId;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public float getHomeX() {
        return homeX;
    }

    public void setHomeX(float homeX) {
        this.homeX = homeX;
    }

    public float getHomeY() {
        return homeY;
    }

    public void setHomeY(float homeY) {
        this.homeY = homeY;
    }
}
