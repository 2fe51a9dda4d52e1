/*
 * Lets the player drag a tile toward the empty cell. While the drag lasts the screen moves the
 * line of tiles, and on release it finishes the slide.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import net.galtavan.sonic.puzzle.actors.TileActor;

final class SlideDragListener extends DragListener {

    private GameScreen menu;

    SlideDragListener(GameScreen menu) {
        this.menu = menu;
    }

    /**
     * Only tiles in line with the empty cell can move. The row is compared with emptyRow, and the
     * column with emptyColumn.
     */
    @Override
    public void drag(final InputEvent event, final float x, final float y, final int pointer) {
        // The listener actor is cast to TileActor, so this listener may only be attached to tiles.
        final TileActor tile = (TileActor) event.getListenerActor();
        // Only x feeds horizontal drags and only y feeds vertical ones; a tile in neither the
        // empty row nor the empty column is ignored.
        if (menu.emptyRow == tile.getRow()) {
            menu.dragHorizontal(tile.getColumn(), x);
        }
        if (menu.emptyColumn == tile.getColumn()) {
            menu.dragVertical(tile.getRow(), y);
        }
    }

    @Override
    public void dragStop(final InputEvent event, final float x, final float y, final int pointer) {
        final TileActor tile = (TileActor) event.getListenerActor();
        // Release uses the same row and column tests as drag to choose which slide to finish.
        if (menu.emptyRow == tile.getRow()) {
            menu.finishHorizontalSlide(tile.getColumn());
        }
        if (menu.emptyColumn == tile.getColumn()) {
            menu.finishVerticalSlide(tile.getRow());
        }
    }

}
