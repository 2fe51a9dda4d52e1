/*
 * Deals a sliding puzzle by starting from the solved order and making random legal slides of the
 * blank. Every slide can be undone, so every deal can be solved back to the solved layout. The
 * loop ends only after enough tries and only when the board is not solved.
 */
package net.galtavan.sonic.puzzle.state;

import com.badlogic.gdx.math.MathUtils;

/**
 * A dealt board. Tiles are indexed [column][row], row 0 at the top, with the blank cell at 0.
 */
public final class Board {
    private final int size;
    private final int[][] tiles;
    private int blankX, blankY;

    /**
     * Deal a solvable board that isn't solved yet: random slides away from the solved order
     * @param size the number of tiles on a side
     */
    public Board(int size) {
        this.size = size;
        tiles = new int[size][size];
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                tiles[column][row] = row * size + column + 1;
            }
        }
        blankX = size - 1;
        blankY = size - 1;
        tiles[blankX][blankY] = 0;
        // At least 100 times size squared tries, 1600 for size 4. A try that would leave the board
        // still counts, and the or keeps sliding past that count for as long as the layout is
        // solved.
        for (int slides = 0; slides < 100 * size * size || isSolved(); slides++) {
            // One of the four neighbours of the blank slides into it, if it is on the board.
            int direction = MathUtils.random(3);
            int x = blankX + (direction == 0 ? 1 : direction == 1 ? -1 : 0);
            int y = blankY + (direction == 2 ? 1 : direction == 3 ? -1 : 0);
            if (x >= 0 && x < size && y >= 0 && y < size) {
                tiles[blankX][blankY] = tiles[x][y];
                tiles[x][y] = 0;
                blankX = x;
                blankY = y;
            }
        }
    }

    private boolean isSolved() {
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                // The modulo makes the last cell expect 0, the blank: for size 3, cell (2, 2)
                // expects 9 % 9.
                if (tiles[column][row] != (row * size + column + 1) % (size * size)) {
                    return false;
                }
            }
        }
        return true;
    }

    public int[][] getTiles() {
        return tiles;
    }

    public int blankX() {
        return blankX;
    }

    public int blankY() {
        return blankY;
    }
}
