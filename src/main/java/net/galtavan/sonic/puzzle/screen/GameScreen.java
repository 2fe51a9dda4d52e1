/*
 * Runs the sliding-tile puzzle screen. It builds a grid of tile actors from a new board and lets
 * the player drag a line of tiles toward the single blank cell. Each accepted slide counts a move,
 * starts the game clock and checks for a solved board. show() creates every actor on one scene2d
 * stage and calls buildBoard(). render() then refreshes the clock, move and time-of-day labels
 * each frame before acting and drawing the stage. Panel switches only queue move, scale and fade
 * actions to fixed coordinates, and the tiles array with emptyColumn and emptyRow is state that
 * the drag and finish methods keep in step with actor positions.
 */
package net.galtavan.sonic.puzzle.screen;

import static com.badlogic.gdx.math.Interpolation.pow5Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Calendar;

import net.galtavan.sonic.puzzle.PuzzleGame;
import net.galtavan.sonic.puzzle.actors.TileActor;
import net.galtavan.sonic.puzzle.actors.TouchSprite;
import net.galtavan.sonic.puzzle.state.AchievementChecker;
import net.galtavan.sonic.puzzle.state.Board;
import net.galtavan.sonic.puzzle.state.InputStub;
import net.galtavan.sonic.puzzle.state.Palette;
import net.galtavan.sonic.puzzle.state.SoundPlayer;

/**
 * Serves as both the Screen and the first processor in the input multiplexer built in show(), so
 * keyDown sees every key before the stage does.
 */
public final class GameScreen extends InputAdapter implements Screen {
    /**
     * Indexed [column][row]; the slot at emptyColumn, emptyRow holds null, and the column and row
     * stored in each tile must match the slot it sits in, because the finish methods rewrite both
     * together.
     */
    TileActor[][] tiles;
    /**
     * Grid position of the blank cell; the finish methods move it one slot per tile slid, and
     * isSolved uses it to place the blank in the flattened order.
     */
    int emptyColumn, emptyRow;
    /**
     * Moves made on the current board only; buildBoard resets it to zero and render copies it into
     * movesLabel every frame.
     */
    private int moveCount;
    /**
     * Side of one tile, set in buildBoard to 1080 divided by the board size; for a 4 by 4 board
     * that is 270, and half of it is the drag threshold the finish methods use.
     */
    float tileSize;
    /**
     * optionGroup holds the header, settings panel and buttons that changeTheme fades as one unit;
     * tileGroup holds only the tile actors and is rebuilt by buildBoard.
     */
    Group optionGroup, tileGroup;
    /**
     * Appended to every atlas region name so that one lookup selects the graphic for the current
     * theme; updateSuffix sets it.
     */
    String suffix;
    Label timeLabel, movesLabel, clockLabel;
    Container timeContainer, movesContainer;
    Image settingsImage, logoImage, timeImage, movesImage, winImage, soundImage, colorImage, background,
            tilesImage, playServiceImage, exitImage, moreAppsImage;
    /**
     * All of these are created in show(), so no method that touches them may run before the first
     * show().
     */
    TouchSprite settingsButton, backButton, replayButton, closeButton, playButton, soundOnButton, soundOffButton,
            orangeButton, greyButton, level3Button, level4Button, level5Button, logoutButton, loginButton;
    TouchSprite yesButton, noButton;
    /**
     * signedIn gates every achievement call; moved becomes true on the first accepted slide of a
     * board and lets resume() restart the clock.
     */
    boolean signedIn, moved;
    /**
     * Rotation of settingsImage in degrees, kept in the range 0 to under 360 by render().
     */
    private float settingsAngle = 0.0f;
    final PuzzleGame game;
    SoundPlayer soundPlayer;
    /**
     * Reused every frame to build the HH:MM text, so render allocates no new builder per frame.
     */
    private StringBuilder clockText;
    private Stage stage;
    /**
     * Created at the end of show(); countMove and checkSolved call it only when adController is
     * non-null and signedIn is true.
     */
    private AchievementChecker achievementChecker;

    /**
     * Class constructor
     * @param newGame the game engine
     */
    public GameScreen(PuzzleGame newGame) {
        signedIn = false;
        this.game = newGame;
        // The viewport is sized to the game camera and shares that camera, so every coordinate
        // used by this class is in the camera's world units and not in screen pixels.
        stage = new Stage(new FitViewport(game.camera.viewportWidth, game.camera.viewportHeight, game.camera));
        // No actors exist yet; they are all built in show(), which must run before render or any
        // panel method.
        clockText = new StringBuilder();
    }

    /**
     * Sign out when signed in, otherwise sign in and remember to sign in automatically
     */
    final void toggleSignIn() {
        // With no adController the call does nothing, and signedIn is left as it was.
        if (game.adController != null) {
            if (signedIn) {
                game.adController.signOut();
            } else {
                // signedIn is not changed here; it flips only when onSignedIn or onSignedOut is
                // called back.
                game.adController.signIn();
                // Only signing in writes the auto sign-in flag; signing out leaves it as it was,
                // so show() can still sign in on the next start.
                game.gameData.setAutoSignIn(true);
            }
        }
    }

    /**
     * Fade the background to the current theme colour and swap the panel graphics while faded out
     */
    final void changeTheme() {
        // The theme flag must already hold the new choice, because the target colour and the
        // refreshed graphics are both read from gameData.
        Color themeColor = game.gameData.isOrangeTheme() ? Palette.orange : Palette.charcoal;
        // The background tint moves to the new colour over one second, and render copies that tint
        // into the clear colour every frame, so the whole screen fades with it.
        background.addAction(color(themeColor, 1.0f));
        // The group reaches zero alpha after 0.4 s, RefreshSkinRunnable runs at that point while
        // nothing is seen, and the group then fades back in over 0.4 s.
        optionGroup.addAction(sequence(
                fadeOut(0.4f),
                run(new RefreshSkinRunnable(this)),
                fadeIn(0.4f)));
    }

    /**
     * Hide the board and move the settings panel into view
     */
    final void openSettingsPanel() {
        // A clock that is stopped or already paused is left alone; only a running clock is paused.
        if (game.clock.isPlaying()) {
            game.clock.pause();
        }
        // Each header button shrinks to a tenth and fades over 0.8 s, then becomes invisible, so
        // it stops taking touches and keyDown sees the panel as open.
        settingsButton.addAction(sequence(
                parallel(
                        scaleTo(0.1f, 0.1f, 0.8f, pow5Out),
                        fadeOut(0.8f, pow5Out)),
                visible(false)));
        replayButton.addAction(sequence(
                parallel(
                        scaleTo(0.1f, 0.1f, 0.8f, pow5Out),
                        fadeOut(0.8f, pow5Out)),
                visible(false)));
        playButton.addAction(sequence(
                parallel(
                        scaleTo(0.1f, 0.1f, 0.8f, pow5Out),
                        fadeOut(0.8f, pow5Out)),
                visible(false)));
        closeButton.addAction(sequence(
                parallel(
                        scaleTo(0.1f, 0.1f, 0.8f, pow5Out),
                        fadeOut(0.8f, pow5Out)),
                visible(false)));
        // The back button is made visible before it fades in, so the fade can be seen and the
        // button can be hit; keyDown reads that visibility to know the panel is open.
        backButton.addAction(sequence(
                visible(true),
                parallel(
                        scaleTo(1.0f, 1.0f, 0.8f, pow5Out),
                        fadeIn(0.8f, pow5Out))));
        // The board slides 1400 units down and fades out, then is hidden, so its tiles cannot be
        // dragged while the panel is shown.
        tileGroup.addAction(sequence(
                parallel(
                        moveTo(0.0f, -1400.0f, 0.8f, pow5Out),
                        fadeOut(0.8f, pow5Out)),
                visible(false)));
        // The move and time stats keep their x positions and drop to y = -100 while fading, which
        // places them below the bottom edge.
        movesImage.addAction(parallel(
                moveTo(150.0f, -100.0f, 0.8f, pow5Out),
                fadeOut(0.8f, pow5Out)));
        movesContainer.addAction(parallel(
                moveTo(250.0f, -100.0f, 0.8f, pow5Out),
                fadeOut(0.8f, pow5Out)));
        timeImage.addAction(parallel(
                moveTo(650.0f, -100.0f, 0.8f, pow5Out),
                fadeOut(0.8f, pow5Out)));
        timeContainer.addAction(parallel(
                moveTo(750.0f, -100.0f, 0.8f, pow5Out),
                fadeOut(0.8f, pow5Out)));
        // The logo moves from its header spot at y = 1475 down to y = 200 and shrinks to 0.8
        // scale, ending below the panel rows.
        logoImage.addAction(parallel(
                moveTo(378.0f, 200.0f, 0.8f, pow5Out),
                scaleTo(0.8f, 0.8f, 0.8f, pow5Out)));
        // The panel title fades in over 0.4 s, faster than its 0.8 s slide down from y = 2000,
        // where show() parks it.
        settingsImage.addAction(parallel(
                fadeIn(0.4f),
                moveTo(432.0f, 1525.0f, 0.8f, pow5Out)));
        // The panel rows land at fixed heights: sound near 1290, colour near 1015, board size near
        // 760 and sign-in near 535. Each row has a label above it and a choice at x = 225 on the
        // left and x = 710 on the right.
        soundImage.addAction(parallel(
                fadeIn(0.8f),
                moveTo(490.0f, 1300.0f, 0.8f, pow5Out)));
        colorImage.addAction(parallel(
                fadeIn(0.8f),
                moveTo(490.0f, 1025.0f, 0.8f, pow5Out)));
        tilesImage.addAction(parallel(
                fadeIn(0.8f),
                moveTo(515.0f, 715.0f, 0.8f, pow5Out)));
        playServiceImage.addAction(parallel(
                fadeIn(0.8f),
                moveTo(490.0f, 525.0f, 0.8f, pow5Out)));
        // The middle size choice drops in from y = 2000 at x = 465, while the 3 and 5 size choices
        // slide in from the sides at the same height, 760.
        level4Button.addAction(parallel(
                fadeIn(0.8f),
                moveTo(465.0f, 760.0f, 0.8f, pow5Out)));
        soundOffButton.addAction(parallel(
                fadeIn(0.8f),
                moveTo(225.0f, 1290.0f, 0.8f, pow5Out)));
        soundOnButton.addAction(parallel(
                fadeIn(0.8f),
                moveTo(710.0f, 1290.0f, 0.8f, pow5Out)));
        level3Button.addAction(parallel(
                fadeIn(0.8f),
                moveTo(225.0f, 760.0f, 0.8f, pow5Out)));
        level5Button.addAction(parallel(
                fadeIn(0.8f),
                moveTo(710.0f, 760.0f, 0.8f, pow5Out)));
        logoutButton.addAction(parallel(
                fadeIn(0.8f),
                moveTo(225.0f, 535.0f, 0.8f, pow5Out)));
        loginButton.addAction(parallel(
                fadeIn(0.8f),
                moveTo(710.0f, 535.0f, 0.8f, pow5Out)));
        orangeButton.addAction(parallel(
                fadeIn(0.8f),
                moveTo(225.0f, 1015.0f, 0.8f, pow5Out)));
        greyButton.addAction(parallel(
                fadeIn(0.8f),
                moveTo(710.0f, 1015.0f, 0.8f, pow5Out)));
    }

    /**
     * Show settings panel button
     * @param duration the duration of the action performed
     */
    final void showSettingsButton(float duration) {
        // visible(true) is applied before the fade, so the button can be seen and touched as it
        // moves to x = 20, the resting spot that show() also gives it.
        settingsButton.addAction(sequence(
                visible(true),
                parallel(
                        moveTo(20.0f, 1750.0f, duration, pow5Out),
                        scaleTo(1.0f, 1.0f, duration, pow5Out),
                        fadeIn(duration, pow5Out))));
    }

    /**
     * Show play game button
     * @param duration the duration of the action performed
     */
    final void showPlayButton(float duration) {
        // The play button rests at x = 702 in the header row at y = 1750.
        playButton.addAction(sequence(
                visible(true),
                parallel(
                        moveTo(702.0f, 1750.0f, duration, pow5Out),
                        scaleTo(1.0f, 1.0f, duration, pow5Out),
                        fadeIn(duration, pow5Out))));
    }

    /**
     * Finish a horizontal drag in the blank's row: slide the tiles into the blank when dragged
     * more than half a tile, otherwise move them back
     * @param column the column of the dragged tile
     */
    final void finishHorizontalSlide(int column) {
        // column must lie in the blank's row and differ from emptyColumn, because
        // tiles[column][emptyRow] is read as a tile. The slide sound plays whether the tiles
        // commit or snap back.
        soundPlayer.playSlide();
        // Tiles left of the blank move right. The slide commits only when the dragged tile is more
        // than half a tile right of its home; with tileSize 270 it needs X - homeX > 135.
        if (column < emptyColumn) {
            if (tiles[column][emptyRow].getX() - tiles[column][emptyRow].getHomeX() > tileSize / 2.0f) {
                // moved and the clock start happen only on a committed slide, so a drag that snaps
                // back does not start timing.
                moved = true;
                countMove();
                if (!game.clock.isPlaying()) {
                    game.clock.start();
                }
                // The loop walks from the blank toward the dragged column. Each pass takes the
                // tile just left of the blank, moves it and its home one tile right, stores it in
                // the blank's slot, and shifts the blank left. With the blank at column 3 and a
                // drag from column 1, the tiles at 2 and then 1 move, and the blank ends at column
                // 1.
                while (emptyColumn > column) {
                    TileActor tile = tiles[emptyColumn - 1][emptyRow];
                    // Only the rest of the tile's travel is animated: a tile already dragged 150
                    // of 270 units moves a further 120, so it finishes exactly on its new home.
                    tile.addAction(moveBy(tileSize - (tile.getX() - tile.getHomeX()), 0.0f, 0.3f, pow5Out));
                    tile.setHomeX(tile.getHomeX() + tileSize);
                    tiles[emptyColumn][emptyRow] = tile;
                    tiles[emptyColumn][emptyRow].setColumn(emptyColumn);
                    // The vacated slot is nulled at once, so the grid always holds exactly one
                    // null, at the updated emptyColumn.
                    tiles[emptyColumn - 1][emptyRow] = null;
                    emptyColumn--;
                }
            } else {
                // Below the threshold each tile between the dragged column and the blank animates
                // back by its own offset; homes, the grid and the blank are unchanged.
                for (; column < emptyColumn; column++) {
                    tiles[column][emptyRow].addAction(moveBy(
                            -(tiles[column][emptyRow].getX() - tiles[column][emptyRow].getHomeX()), 0.0f, 0.3f,
                            pow5Out));
                }
            }
        } else if (tiles[column][emptyRow].getHomeX() - tiles[column][emptyRow].getX() > tileSize / 2.0f) {
            // Here the dragged tile is right of the blank and must be more than half a tile left
            // of its home; the loop below mirrors the one above, with each tile moving left and
            // the blank moving right.
            moved = true;
            countMove();
            if (!game.clock.isPlaying()) {
                game.clock.start();
            }
            while (emptyColumn < column) {
                TileActor tile = tiles[emptyColumn + 1][emptyRow];
                // home - X - tileSize is the negative remainder of the travel: a tile dragged 100
                // of 270 to the left moves a further 170 left.
                tile.addAction(moveBy(tile.getHomeX() - tile.getX() - tileSize, 0.0f, 0.3f, pow5Out));
                tile.setHomeX(tile.getHomeX() - tileSize);
                tiles[emptyColumn][emptyRow] = tile;
                tiles[emptyColumn][emptyRow].setColumn(emptyColumn);
                tiles[emptyColumn + 1][emptyRow] = null;
                emptyColumn++;
            }
        } else {
            // Snap back for tiles right of the blank: each moves back by its own offset from home.
            for (; column > emptyColumn; column--) {
                tiles[column][emptyRow].addAction(moveBy(
                        -(tiles[column][emptyRow].getX() - tiles[column][emptyRow].getHomeX()), 0.0f, 0.3f,
                        pow5Out));
            }
        }
        // The board is checked after both branches, including a snap back, where the layout is
        // unchanged.
        checkSolved();
    }

    /**
     * Drag the tiles between the dragged tile and the blank horizontally, within one tile of their place
     * @param column the column of the dragged tile
     * @param distance the drag distance
     */
    final void dragHorizontal(int column, float distance) {
        // offset is the drag distance capped at one tile, minus half a tile. With tileSize 270, a
        // distance of 200 gives +65, 100 gives -35 and 400 gives +135. The offset is added to each
        // tile's current X, so repeated calls build up.
        float offset = (distance > tileSize ? tileSize : distance) - tileSize / 2.0f;
        if (column < emptyColumn) {
            for (; column < emptyColumn; column++) {
                // A tile left of the blank moves only if its new X stays strictly between its home
                // and one tile to the right. A step that would leave that range is dropped whole,
                // not clamped, and each tile is checked on its own.
                if (tiles[column][emptyRow].getX() + offset < tiles[column][emptyRow].getHomeX() + tileSize
                        && tiles[column][emptyRow].getX() + offset > tiles[column][emptyRow].getHomeX()) {
                    tiles[column][emptyRow].setX(tiles[column][emptyRow].getX() + offset);
                }
            }
        } else {
            // For tiles right of the blank the allowed range is strictly between one tile left of
            // home and home itself.
            for (; column > emptyColumn; column--) {
                if (tiles[column][emptyRow].getX() + offset > tiles[column][emptyRow].getHomeX() - tileSize
                        && tiles[column][emptyRow].getX() + offset < tiles[column][emptyRow].getHomeX()) {
                    tiles[column][emptyRow].setX(tiles[column][emptyRow].getX() + offset);
                }
            }
        }
    }

    /**
     * Show close button
     * @param duration the duration of the action performed
     */
    final void showCloseButton(float duration) {
        // The close button rests at x = 907, the rightmost spot in the header row.
        closeButton.addAction(sequence(
                visible(true),
                parallel(
                        moveTo(907.0f, 1750.0f, duration, pow5Out),
                        scaleTo(1.0f, 1.0f, duration, pow5Out),
                        fadeIn(duration, pow5Out))));
    }

    /**
     * Finish a vertical drag in the blank's column: slide the tiles into the blank when dragged
     * at least half a tile, otherwise move them back
     * @param row the row of the dragged tile
     */
    final void finishVerticalSlide(int row) {
        // row must lie in the blank's column and differ from emptyRow. Row 0 is drawn at the top,
        // because buildBoard places row i at originY - tileSize * i.
        soundPlayer.playSlide();
        // Tiles with a smaller row index sit above the blank and move down. The slide commits when
        // a tile is at least half a tile below its home; on a 3 by 3 board, with tileSize 360,
        // that is homeY - Y >= 180.
        if (row < emptyRow) {
            if (tiles[emptyColumn][row].getHomeY() - tiles[emptyColumn][row].getY() >= tileSize / 2.0f) {
                moved = true;
                countMove();
                if (!game.clock.isPlaying()) {
                    game.clock.start();
                }
                // Each pass moves the tile above the blank into the blank's slot, lowers its home
                // by one tile, updates its row and moves the blank up one row, until the blank
                // reaches the dragged row.
                while (emptyRow > row) {
                    TileActor tile = tiles[emptyColumn][emptyRow - 1];
                    // The downward move is the remainder of one tile: a tile already 200 of 360
                    // below its home falls a further 160.
                    tile.addAction(moveBy(0.0f, -(tileSize - (tile.getHomeY() - tile.getY())), 0.3f, pow5Out));
                    tile.setHomeY(tile.getHomeY() - tileSize);
                    tiles[emptyColumn][emptyRow] = tile;
                    tiles[emptyColumn][emptyRow].setRow(emptyRow);
                    tiles[emptyColumn][emptyRow - 1] = null;
                    emptyRow--;
                }
            } else {
                // Below the threshold each tile moves back up by its own distance from home; the
                // grid is untouched.
                for (; row < emptyRow; row++) {
                    tiles[emptyColumn][row].addAction(moveBy(0.0f,
                            tiles[emptyColumn][row].getHomeY() - tiles[emptyColumn][row].getY(), 0.3f, pow5Out));
                }
            }
        } else if (tiles[emptyColumn][row].getY() - tiles[emptyColumn][row].getHomeY() >= tileSize / 2.0f) {
            // The dragged tile is below the blank and must be at least half a tile above its home;
            // tiles then rise, their homes go up by one tile, and the blank moves down one row per
            // tile.
            moved = true;
            countMove();
            if (!game.clock.isPlaying()) {
                game.clock.start();
            }
            while (emptyRow < row) {
                TileActor tile = tiles[emptyColumn][emptyRow + 1];
                // tileSize plus (homeY - Y), with Y above home, is the remaining upward travel: a
                // tile 100 of 360 above home rises a further 260.
                tile.addAction(moveBy(0.0f, tileSize + (tile.getHomeY() - tile.getY()), 0.3f, pow5Out));
                tile.setHomeY(tile.getHomeY() + tileSize);
                tiles[emptyColumn][emptyRow] = tile;
                tiles[emptyColumn][emptyRow].setRow(emptyRow);
                tiles[emptyColumn][emptyRow + 1] = null;
                emptyRow++;
            }
        } else {
            // Snap back for tiles below the blank, each by its own offset.
            for (; row > emptyRow; row--) {
                tiles[emptyColumn][row].addAction(moveBy(0.0f,
                        tiles[emptyColumn][row].getHomeY() - tiles[emptyColumn][row].getY(), 0.3f, pow5Out));
            }
        }
        checkSolved();
    }

    /**
     * Drag the tiles between the dragged tile and the blank vertically, within one tile of their place
     * @param row the row of the dragged tile
     * @param distance the drag distance
     */
    final void dragVertical(int row, float distance) {
        // Same offset rule as dragHorizontal: min(distance, tileSize) - tileSize / 2, added to the
        // current Y on each call.
        float offset = (distance > tileSize ? tileSize : distance) - tileSize / 2.0f;
        if (row < emptyRow) {
            for (; row < emptyRow; row++) {
                // Tiles above the blank may move only strictly between one tile below home and
                // home. A step that would leave that range is skipped for that tile.
                if (tiles[emptyColumn][row].getY() + offset < tiles[emptyColumn][row].getHomeY()
                        && tiles[emptyColumn][row].getY() + offset > tiles[emptyColumn][row].getHomeY() - tileSize) {
                    tiles[emptyColumn][row].setY(tiles[emptyColumn][row].getY() + offset);
                }
            }
        } else {
            for (; row > emptyRow; row--) {
                // Tiles below the blank may move only strictly between home and one tile above it.
                if (tiles[emptyColumn][row].getY() + offset > tiles[emptyColumn][row].getHomeY()
                        && tiles[emptyColumn][row].getY() + offset < tiles[emptyColumn][row].getHomeY() + tileSize) {
                    tiles[emptyColumn][row].setY(tiles[emptyColumn][row].getY() + offset);
                }
            }
        }
    }



    /**
     * Update the suffix for the asset filenames
     */
    final void updateSuffix() {
        // Every atlas lookup in show() appends this value, so it must run before them; the regions
        // for both themes differ only by this ending.
        this.suffix = game.gameData.isOrangeTheme() ? "-o" : "-g";
    }

    /**
     * Hide settings panel button
     * @param duration the duration of the action performed
     */
    final void hideSettingsButton(float duration) {
        // The button slides off the left edge to x = -155 while shrinking and fading, then is
        // hidden so it takes no touches.
        settingsButton.addAction(sequence(
                parallel(
                        moveTo(-155.0f, 1750.0f, duration, pow5Out),
                        scaleTo(0.1f, 0.1f, duration, pow5Out),
                        fadeOut(duration, pow5Out)),
                visible(false)));
    }

    /**
     * The guard stops a second back press from queuing the opening again while exitImage is
     * visible.
     */
    final void showExitDialog() {
        if (!exitImage.isVisible()) {
            PuzzleGame.vibrateShort();
            // Only a running clock is paused while the dialog covers the board.
            if (game.clock.isPlaying()) {
                game.clock.pause();
            }
            // All four header buttons leave with the same 0.5 s timing, each toward its own edge;
            // replay goes left to x = -125.
            hideSettingsButton(0.5f);
            hideCloseButton(0.5f);
            hidePlayButton(0.5f);
            replayButton.addAction(sequence(
                    parallel(
                            moveTo(-125.0f, 1750.0f, 0.5f, pow5Out),
                            scaleTo(0.1f, 0.1f, 0.5f, pow5Out),
                            fadeOut(0.5f, pow5Out)),
                    visible(false)));
            // The stats shrink to a tenth and fade toward the sides: moves toward x = -100 and
            // time toward x = 1100.
            movesImage.addAction(parallel(
                    moveTo(-100.0f, 1350.0f, 0.5f, pow5Out),
                    scaleTo(0.1f, 0.1f, 0.5f, pow5Out),
                    fadeOut(0.5f, pow5Out)));
            movesContainer.addAction(parallel(
                    moveTo(-100.0f, 1395.0f, 0.5f, pow5Out),
                    scaleTo(0.1f, 0.1f, 0.5f, pow5Out),
                    fadeOut(0.5f, pow5Out)));
            timeImage.addAction(parallel(
                    moveTo(1100.0f, 1350.0f, 0.5f, pow5Out),
                    scaleTo(0.1f, 0.1f, 0.5f, pow5Out),
                    fadeOut(0.5f, pow5Out)));
            timeContainer.addAction(parallel(
                    moveTo(1100.0f, 1395.0f, 0.5f, pow5Out),
                    scaleTo(0.1f, 0.1f, 0.5f, pow5Out),
                    fadeOut(0.5f, pow5Out)));
            // The board drops below the screen and is hidden, so its tiles cannot be dragged under
            // the dialog.
            tileGroup.addAction(sequence(
                    parallel(
                            moveTo(0.0f, -1400.0f, 0.5f, pow5Out),
                            fadeOut(0.5f, pow5Out)),
                    visible(false)));
            // exitImage becomes visible before it rises from y = -300 to 1000; from then on its
            // visibility tells keyDown and this guard that the dialog is open.
            exitImage.addAction(sequence(
                    visible(true),
                    parallel(
                            moveTo(440.0f, 1000.0f, 0.5f, pow5Out),
                            fadeIn(0.5f, pow5Out))));
            moreAppsImage.addAction(sequence(
                    visible(true),
                    parallel(
                            moveTo(315.0f, 300.0f, 0.5f, pow5Out),
                            fadeIn(0.5f, pow5Out))));
            // The yes and no buttons slide in from their parked spots at x = -200 and x = 1280;
            // they get no visibility action and so stay visible while parked.
            yesButton.addAction(parallel(
                            moveTo(150.0f, 700.0f, 0.5f, pow5Out),
                            fadeIn(0.5f, pow5Out)));
            noButton.addAction(parallel(
                    moveTo(730.0f, 700.0f, 0.5f, pow5Out),
                    fadeIn(0.5f, pow5Out)));
        }
    }

    /**
     * The guard uses closeButton: showExitDialog hides it, so the dialog is undone only while the
     * close button is hidden.
     */
    final void hideExitDialog() {
        if (!closeButton.isVisible()) {
            PuzzleGame.vibrateShort();
            if (game.clock.isPlaying()) {
                // The clock is resumed under the same isPlaying() check used when it was paused.
                game.clock.resume();
            }
            // The header and stats return to the exact spots and full scale that show() gives
            // them, so both paths lead to the same layout.
            showSettingsButton(0.5f);
            showCloseButton(0.5f);
            showPlayButton(0.5f);
            replayButton.addAction(sequence(
                    visible(true),
                    parallel(
                            moveTo(225.0f, 1750.0f, 0.5f, pow5Out),
                            scaleTo(1.0f, 1.0f, 0.5f, pow5Out),
                            fadeIn(0.5f, pow5Out))));
            movesImage.addAction(parallel(
                    moveTo(150.0f, 1350.0f, 0.5f, pow5Out),
                    scaleTo(1.0f, 1.0f, 0.5f, pow5Out),
                    fadeIn(0.5f, pow5Out)));
            movesContainer.addAction(parallel(
                    moveTo(250.0f, 1395.0f, 0.5f, pow5Out),
                    scaleTo(1.0f, 1.0f, 0.5f, pow5Out),
                    fadeIn(0.5f, pow5Out)));
            timeImage.addAction(parallel(
                    moveTo(650.0f, 1350.0f, 0.5f, pow5Out),
                    scaleTo(1.0f, 1.0f, 0.5f, pow5Out),
                    fadeIn(0.5f, pow5Out)));
            timeContainer.addAction(parallel(
                    moveTo(750.0f, 1395.0f, 0.5f, pow5Out),
                    scaleTo(1.0f, 1.0f, 0.5f, pow5Out),
                    fadeIn(0.5f, pow5Out)));
            // The board becomes visible again before it slides back to 0,0, so its fade-in can be
            // seen.
            tileGroup.addAction(sequence(
                    visible(true),
                    parallel(
                            moveTo(0.0f, 0.0f, 0.5f, pow5Out),
                            fadeIn(0.5f, pow5Out))));
            // exitImage returns to y = -300, its parked spot from show(), and is hidden, which
            // lets showExitDialog open it again.
            exitImage.addAction(sequence(
                    parallel(
                            moveTo(440.0f, -300.0f, 0.5f, pow5Out),
                            fadeOut(0.5f, pow5Out)),
                    visible(false)));
            moreAppsImage.addAction(sequence(
                    parallel(
                            moveTo(315.0f, -325.0f, 0.5f, pow5Out),
                            fadeOut(0.5f, pow5Out)),
                    visible(false)));
            yesButton.addAction(parallel(
                    moveTo(-200.0f, 700.0f, 0.5f, pow5Out),
                    fadeOut(0.5f, pow5Out)));
            noButton.addAction(parallel(
                    moveTo(1280.0f, 700.0f, 0.5f, pow5Out),
                    fadeOut(0.5f, pow5Out)));
        }
    }

    /**
     * Hide play game button
     * @param duration the duration of the action performed
     */
    final void hidePlayButton(float duration) {
        // The play button leaves to the right, to x = 1082, and is hidden when the fade ends.
        playButton.addAction(sequence(
                parallel(
                        moveTo(1082.0f, 1750.0f, duration, pow5Out),
                        scaleTo(0.1f, 0.1f, duration, pow5Out),
                        fadeOut(duration, pow5Out)),
                visible(false)));
    }

    /**
     * Hide close button
     * @param duration the duration of the action performed
     */
    final void hideCloseButton(float duration) {
        // The close button leaves to the same x = 1082 as the play button, then is hidden.
        closeButton.addAction(sequence(
                parallel(
                        moveTo(1082.0f, 1750.0f, duration, pow5Out),
                        scaleTo(0.1f, 0.1f, duration, pow5Out),
                        fadeOut(duration, pow5Out)),
                visible(false)));
    }

    final void backToMenu() {
        // The panel closes only when the board and background have no pending actions. A press
        // within 0.8 s of openSettingsPanel, or within one second of a changeTheme colour fade, is
        // ignored.
        if (tileGroup.getActions().size == 0 && background.getActions().size == 0) {
            PuzzleGame.vibrateShort();
            // The clock is resumed under the same isPlaying() check used when it was paused.
            if (game.clock.isPlaying()) {
                game.clock.resume();
            }
            backButton.addAction(sequence(
                    parallel(
                            scaleTo(0.1f, 0.1f, 0.8f, pow5Out),
                            fadeOut(0.8f, pow5Out)),
                    visible(false)));
            // The header buttons only scale and fade back in place, because openSettingsPanel
            // changed only their scale and alpha, not their positions.
            settingsButton.addAction(sequence(
                    visible(true),
                    parallel(
                            scaleTo(1.0f, 1.0f, 0.8f, pow5Out),
                            fadeIn(0.8f, pow5Out))));
            replayButton.addAction(sequence(
                    visible(true),
                    parallel(
                            scaleTo(1.0f, 1.0f, 0.8f, pow5Out),
                            fadeIn(0.8f, pow5Out))));
            playButton.addAction(sequence(
                    visible(true),
                    parallel(
                            scaleTo(1.0f, 1.0f, 0.8f, pow5Out),
                            fadeIn(0.8f, pow5Out))));
            closeButton.addAction(sequence(
                    visible(true),
                    parallel(
                            scaleTo(1.0f, 1.0f, 0.8f, pow5Out),
                            fadeIn(0.8f, pow5Out))));
            // The board returns to 0,0, where buildBoard laid the tiles out.
            tileGroup.addAction(sequence(
                    visible(true),
                    parallel(
                            moveTo(0.0f, 0.0f, 0.8f, pow5Out),
                            fadeIn(0.8f, pow5Out))));
            movesImage.addAction(parallel(
                    moveTo(150.0f, 1350.0f, 0.8f, pow5Out),
                    fadeIn(0.8f, pow5Out)));
            movesContainer.addAction(parallel(
                    moveTo(250.0f, 1395.0f, 0.8f, pow5Out),
                    fadeIn(0.8f, pow5Out)));
            timeImage.addAction(parallel(
                    moveTo(650.0f, 1350.0f, 0.8f, pow5Out),
                    fadeIn(0.8f, pow5Out)));
            timeContainer.addAction(parallel(
                    moveTo(750.0f, 1395.0f, 0.8f, pow5Out),
                    fadeIn(0.8f, pow5Out)));
            // The logo goes back to 378, 1475 at full scale, its header spot from show().
            logoImage.addAction(parallel(
                    moveTo(378, 1475, 0.8f, pow5Out),
                    scaleTo(1.0f, 1.0f, 0.8f, pow5Out)));
            // Panel labels and the middle size choice go back to y = 2000, where show() parks them
            // above the visible area.
            settingsImage.addAction(parallel(
                    fadeOut(0.4f),
                    moveTo(432.0f, 2000.0f, 0.8f, pow5Out)));
            soundImage.addAction(parallel(
                    fadeIn(0.8f),
                    moveTo(490.0f, 2000.0f, 0.8f, pow5Out)));
            colorImage.addAction(parallel(
                    fadeIn(0.8f),
                    moveTo(490.0f, 2000.0f, 0.8f, pow5Out)));
            tilesImage.addAction(parallel(
                    fadeIn(0.8f),
                    moveTo(515.0f, 2000.0f, 0.8f, pow5Out)));
            playServiceImage.addAction(parallel(
                    fadeIn(0.8f),
                    moveTo(490.0f, 2000.0f, 0.8f, pow5Out)));
            level4Button.addAction(parallel(
                    fadeIn(0.8f),
                    moveTo(465.0f, 2000.0f, 0.8f, pow5Out)));
            // Side choices fade out in 0.2 s, well before their 0.8 s slide ends, and return to x
            // = -225 or x = 1193, their parked spots from show().
            soundOffButton.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(-225.0f, 1290.0f, 0.8f, pow5Out)));
            soundOnButton.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(1193.0f, 1290.0f, 0.8f, pow5Out)));
            level3Button.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(-225.0f, 760.0f, 0.8f, pow5Out)));
            level5Button.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(1193.0f, 760.0f, 0.8f, pow5Out)));
            logoutButton.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(-225.0f, 535.0f, 0.8f, pow5Out)));
            loginButton.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(1193.0f, 535.0f, 0.8f, pow5Out)));
            orangeButton.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(-225.0f, 1015.0f, 0.8f, pow5Out)));
            greyButton.addAction(parallel(
                    fadeOut(0.2f),
                    moveTo(1193.0f, 1015.0f, 0.8f, pow5Out)));
        }


    }

    /**
     * Initialize the board
     */
    final void buildBoard() {
        // Old tile actors are removed before new ones are made; the grid, the move count and moved
        // all start fresh.
        tileGroup.clear();
        moved = false;
        moveCount = 0;
        // A running clock is stopped, so the time restarts from the first committed slide on the
        // new board.
        if (game.clock.isPlaying()) {
            game.clock.stop();
        }
        // game.board is replaced, and the blank position is copied from the new board so the grid
        // and board agree.
        game.board = new Board(game.gameData.getBoardSize());
        emptyColumn = game.board.blankX();
        emptyRow = game.board.blankY();
        // Integer division: 1080 / 3 = 360, 1080 / 4 = 270 and 1080 / 5 = 216, so these sizes fill
        // the 1080-wide row exactly.
        tileSize = 1080 / game.gameData.getBoardSize();
        // originY is the bottom of row 0, which puts the grid's top edge at 1320. For a 4 by 4
        // board, row 0 sits at 1050 and row 3 at 240, so the board spans y 240 to 1320.
        float originY = 1320 - tileSize;
        tiles = new TileActor[game.gameData.getBoardSize()][game.gameData.getBoardSize()];
        for (int i = 0; i < game.gameData.getBoardSize(); i++) {
            for (int j = 0; j < game.gameData.getBoardSize(); j++) {
                // i is the row and j the column; the blank slot is skipped and stays null.
                if (!(j == emptyColumn && i == emptyRow)) {
                    // Row-major, 1-based position used only for the fade delay: on a 4 by 4 board,
                    // column 2, row 1 gives 2 + 1 + 4 = 7.
                    int tileNumber = j + 1 + game.gameData.getBoardSize() * i;
                    tiles[j][i] = new TileActor(game, game.board.getTiles()[j][i], j, i);
                    tiles[j][i].setSize(tileSize, tileSize);
                    tiles[j][i].setPosition(tileSize * j, originY - tileSize * i);
                    // The staggered fade-in runs only while the board is visible; a rebuild behind
                    // the settings panel places the tiles at once and plays no shuffle sound. When
                    // the board is visible, the sound plays once per tile.
                    if (tileGroup.isVisible()) {
                        soundPlayer.playShuffle();
                        float fadeDelay = 0.0f;
                        // The divisors give the last cell about the same delay on each size: 9 /
                        // 10 = 0.9, 16 / 18.75 ≈ 0.85 and 25 / 30 ≈ 0.83 seconds. Other sizes get
                        // no delay.
                        switch (game.gameData.getBoardSize()) {
                            case 3:
                                fadeDelay = tileNumber / 10.0f;
                                break;
                            case 4:
                                fadeDelay = tileNumber / 18.75f;
                                break;
                            case 5:
                                fadeDelay = tileNumber / 30.0f;
                                break;
                        }
                        // alpha(0) runs first, so each tile starts hidden whatever alpha it had
                        // before its delayed fade.
                        tiles[j][i].addAction(sequence(alpha(0.0f), delay(fadeDelay), fadeIn(0.5f)));
                    }
                    // Every tile gets its own drag listener bound to this screen, which presumably
                    // drives the drag and finish methods above.
                    tiles[j][i].addListener(new SlideDragListener(this));
                    tileGroup.addActor(tiles[j][i]);
                }
            }
        }
        // The first build puts the group on the stage. A rebuild leaves it where it is, since
        // addActor does nothing for an actor already in the stage's root.
        stage.addActor(tileGroup);
    }

    /**
     * Increment move counters
     */
    final void countMove() {
        // moveCount is per board, while the total in gameData builds up across boards.
        moveCount++;
        game.gameData.setMoveTotal(game.gameData.getMoveTotal() + 1);
        // Achievement progress is checked only with an adController present and the player signed
        // in.
        if (game.adController != null && signedIn) {
            achievementChecker.unlockMoveAchievements();
        }
    }

    /**
     * Check to see if the puzzle is solved and update stats/achievements accordingly
     */
    final void checkSolved() {
        if (isSolved()) {
            // Only sizes 3, 4 and 5 have win counters; a solve on any other size changes none of
            // them.
            if (game.gameData.getBoardSize() == 3) {
                game.gameData.setSolved3(game.gameData.getSolved3() + 1);
            }
            if (game.gameData.getBoardSize() == 4) {
                game.gameData.setSolved4(game.gameData.getSolved4() + 1);
            }
            if (game.gameData.getBoardSize() == 5) {
                game.gameData.setSolved5(game.gameData.getSolved5() + 1);
            }
            if (game.adController != null && signedIn) {
                achievementChecker.unlockWinAchievements();
            }
            // The clock is paused, not stopped, so the final time stays on the label.
            game.clock.pause();
            PuzzleGame.vibrateLong();
            soundPlayer.playWin();
            // The board shrinks to 1 % about its origin, set to 540, 960 in show(), and fades over
            // 0.5 s; PanelLayoutRunnable runs only after that.
            tileGroup.addAction(sequence(
                    parallel(
                            scaleTo(0.01f, 0.01f, 0.5f, pow5Out),
                            alpha(0.0f, 0.5f, pow5Out)),
                    run(new PanelLayoutRunnable(this))));
        }
    }

    /**
     * Helper method for checking to see if the puzzle is solved
     * @return true if puzzle is solved
     */
    private boolean isSolved() {
        boolean solved = true;
        // The grid is flattened row by row; gameData's board size must still match the size tiles
        // was built with, or the indexes go wrong.
        int[] nodes = new int[game.gameData.getBoardSize() * game.gameData.getBoardSize()];
        int count = 0;
        for (int i = 0; i < game.gameData.getBoardSize(); i++) {
            for (int j = 0; j < game.gameData.getBoardSize(); j++) {
                if (j == emptyColumn && i == emptyRow) {
                    // The blank is given size × size, so it sorts after every tile id below that.
                    // On 3 by 3, the solved order reads 1 to 8 and then 9.
                    nodes[count] = game.gameData.getBoardSize() * game.gameData.getBoardSize();
                } else {
                    nodes[count] = tiles[j][i].getTileId();
                }
                count++;
            }
        }
        // The board counts as solved only if no value is smaller than the one before it. The loop
        // checks every pair, with no early exit.
        for (int x = 1; x < nodes.length; x++) {
            if (nodes[x] < nodes[x - 1]) {
                solved = false;
            }
        }
        return solved;
    }

    /**
     * Update the achievements button if user is logged in
     */
    public final void onSignedIn() {
        // The play and login buttons both switch to the achievements graphic, and logoutButton
        // becomes visible.
        signedIn = true;
        playButton.setSprite(new Sprite(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("achievements" + suffix)));
        loginButton.setSprite(new Sprite(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("achievements" + suffix)));
        logoutButton.setVisible(true);
        // Every goal already marked reached in gameData is unlocked again, so progress made while
        // signed out is sent once the player signs in. adController must be non-null whenever any
        // flag is set.
        if (game.gameData.isWin8x1Reached()) {
            game.adController.unlock(AchievementChecker.win8x1);
        }
        if (game.gameData.isWin8x3Reached()) {
            game.adController.unlock(AchievementChecker.win8x3);
        }
        if (game.gameData.isWin15x1Reached()) {
            game.adController.unlock(AchievementChecker.win15x1);
        }
        if (game.gameData.isWin15x3Reached()) {
            game.adController.unlock(AchievementChecker.win15x3);
        }
        if (game.gameData.isWin24x1Reached()) {
            game.adController.unlock(AchievementChecker.win24x1);
        }
        if (game.gameData.isWin24x3Reached()) {
            game.adController.unlock(AchievementChecker.win24x3);
        }
        if (game.gameData.isMoves100kReached()) {
            game.adController.unlock(AchievementChecker.moves100k);
        }
        if (game.gameData.isMoves500kReached()) {
            game.adController.unlock(AchievementChecker.moves500k);
        }
        if (game.gameData.isMoves1mReached()) {
            game.adController.unlock(AchievementChecker.moves1m);
        }
        if (game.gameData.isAllBoardsX1Done()) {
            game.adController.unlock(AchievementChecker.allBoardsX1);
        }
        if (game.gameData.isAllBoardsX3Done()) {
            game.adController.unlock(AchievementChecker.allBoardsX3);
        }
    }

    /**
     * Update the achievements button if user is logged out
     */
    public final void onSignedOut() {
        // The play and login graphics return to their signed-out regions for the current suffix,
        // and logoutButton is hidden.
        signedIn = false;
        playButton.setSprite(new Sprite(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("play" + suffix)));
        loginButton.setSprite(new Sprite(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("login" + suffix)));
        logoutButton.setVisible(false);
    }

    @Override
    public final void dispose() {
        // soundPlayer exists only after show(), so dispose assumes show() has run at least once.
        stage.dispose();
        soundPlayer.dispose();
    }

    @Override
    public final void hide() {
        // The clock is paused when the screen is hidden; resume() decides later whether it
        // restarts.
        if (game.clock.isPlaying()) {
            game.clock.pause();
        }
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // The three checks are independent ifs, not else-ifs. Visibility changes queued here take
        // effect only on the next stage.act, so all three checks see the view as it was at the
        // last frame. With the panel open, the back button is still visible and the third check
        // fails.
        if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
            if (backButton.isVisible()) {
                backToMenu();
            }
            if (exitImage.isVisible()) {
                hideExitDialog();
            }
            if (settingsButton.isVisible() && !backButton.isVisible()) {
                showExitDialog();
            }
        }
        // Every key is consumed here, so key events never reach the stub or the stage.
        return true;
    }

    @Override
    public final void pause() {
        // The clock is paused when the app is paused; resume() decides whether it restarts.
        if (game.clock.isPlaying()) {
            game.clock.pause();
        }
    }

    /**
     * Rotate the settings image and update the timer, move count and clock
     * @param delta the time since the last render
     */
    @Override
    public final void render(float delta) {
        // The clock is updated before its text is read, so the label shows this frame's time.
        game.clock.update();
        timeLabel.setText(game.clock.getTimeText());
        // 15 degrees per second; the modulo keeps the angle below 360, and the loop lifts any
        // negative result back into range.
        settingsAngle = (settingsAngle + 15.0f * delta)%360;
        while(settingsAngle < 0.0f) {
            settingsAngle += 360.0f;
        }
        settingsImage.setRotation(settingsAngle);
        movesLabel.setText(String.valueOf(moveCount));
        // Actions queued by listeners or by the methods above advance here, before the stage is
        // drawn.
        stage.act(delta);
        // The builder is cleared and refilled as zero-padded HH:MM each frame; at 9:05 it reads
        // "09:05".
        clockText.setLength(0);
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 10) {
            clockText.append("0").append(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).append(":");
        } else {
            clockText.append(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).append(":");
        }
        if (Calendar.getInstance().get(Calendar.MINUTE) < 10) {
            clockText.append("0").append(Calendar.getInstance().get(Calendar.MINUTE));
        } else {
            clockText.append(Calendar.getInstance().get(Calendar.MINUTE));
        }
        clockLabel.setText(clockText);
        // The clear colour follows the background actor's tint, so a theme fade covers any area
        // the background image does not.
        Gdx.gl.glClearColor(background.getColor().r, background.getColor().g, background.getColor().b, background.getColor().a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public final void resize(int width, int height) {
        // false keeps the camera where the game set it instead of recentring it on each resize.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public final void resume() {
        // The clock restarts only if a slide has been made on this board and the board is not
        // solved, so an untouched or finished board stays paused.
        if (moved && !isSolved()) {
            game.clock.resume();
        }
    }

    @Override
    public final void show() {
        // The suffix must be set first, since every region name below ends with it.
        updateSuffix();
        // This screen gets input first, then InputStub, then the stage. keyDown returns true, so
        // keys stop here, while touch events fall through the InputAdapter defaults to the later
        // processors.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, new InputStub(), stage));
        // The Android back button is caught, so it arrives as Keys.BACK instead of leaving the
        // app.
        Gdx.input.setCatchBackKey(true);
        // Actors from an earlier show() are removed, so each call rebuilds the whole screen from
        // scratch.
        stage.clear();
        soundPlayer = new SoundPlayer(game);
        optionGroup = new Group();
        tileGroup = new Group();
        // The origin sits at the centre of a 1080 by 1920 area, so the shrink in checkSolved
        // closes toward the middle of the screen.
        tileGroup.setOrigin(1080.0f / 2.0f, 1920.0f / 2.0f);
        // A tinted image added first, so it is drawn behind everything. Its colour is also what
        // render uses to clear the screen and what changeTheme fades.
        background = new Image(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("dummy"));
        background.setColor(game.gameData.isOrangeTheme() ? Palette.orange : Palette.charcoal);
        stage.addActor(background);
        timeImage = new Image(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("time" + suffix));
        timeImage.setOrigin(timeImage.getWidth() / 2.0f, timeImage.getHeight() / 2.0f);
        timeImage.setPosition(650.0f, 1350.0f);
        timeImage.addAction(sequence(
                alpha(0.0f),
                fadeIn(2.0f)));
        movesImage = new Image(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("moves" + suffix));
        movesImage.setOrigin(movesImage.getWidth() / 2.0f, movesImage.getHeight() / 2.0f);
        movesImage.setPosition(150.0f, 1350.0f);
        movesImage.addAction(sequence(
                alpha(0.0f),
                fadeIn(2.0f)));
        Color scoreColor = game.gameData.isOrangeTheme() ? Palette.peach : Palette.silver;
        // Both score labels use the theme's score colour; the time label shows "00:00" until the
        // first render replaces it.
        timeLabel = new Label("00:00", new Label.LabelStyle(game.largeFont, scoreColor));
        timeLabel.addAction(sequence(
                alpha(0.0f),
                fadeIn(2.0f)));
        // Transform is enabled on both containers so the scale actions in the exit dialog methods
        // apply to the labels they hold.
        timeContainer = new Container(timeLabel);
        timeContainer.align(Align.left);
        timeContainer.setPosition(750.0f, 1395.0f);
        timeContainer.setTransform(true);
        movesLabel = new Label("0", new Label.LabelStyle(game.largeFont, scoreColor));
        movesContainer = new Container(movesLabel);
        movesContainer.align(Align.left);
        movesContainer.setPosition(250.0f, 1395.0f);
        movesContainer.setTransform(true);
        movesContainer.addAction(sequence(
                alpha(0.0f),
                fadeIn(2.0f)));
        stage.addActor(timeImage);
        stage.addActor(movesImage);
        stage.addActor(timeContainer);
        stage.addActor(movesContainer);
        // The board is built after the stats and before the panel actors. Its group joins the
        // stage here, above the background and stats, and below optionGroup, which is added last.
        buildBoard();
        // Panel labels are parked at y = 2000 with zero alpha until openSettingsPanel slides them
        // in.
        soundImage = new Image(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("sound" + suffix));
        soundImage.setScale(1.5f);
        soundImage.setOrigin(soundImage.getWidth() / 2.0f, soundImage.getHeight() / 2.0f);
        soundImage.setPosition(490.0f, 2000.0f);
        soundImage.addAction(alpha(0.0f));
        optionGroup.addActor(soundImage);
        colorImage = new Image(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("color" + suffix));
        colorImage.setScale(1.5f);
        colorImage.setOrigin(colorImage.getWidth() / 2.0f, colorImage.getHeight() / 2.0f);
        colorImage.setPosition(490.0f, 2000.0f);
        colorImage.addAction(alpha(0.0f));
        optionGroup.addActor(colorImage);
        tilesImage = new Image(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("tiles" + suffix));
        tilesImage.setScale(1.5f);
        tilesImage.setOrigin(tilesImage.getWidth() / 2.0f, tilesImage.getHeight() / 2.0f);
        tilesImage.setPosition(515.0f, 2000.0f);
        tilesImage.addAction(alpha(0.0f));
        optionGroup.addActor(tilesImage);
        playServiceImage = new Image(game.assetLoader.get("gui.pack", TextureAtlas.class).findRegion("play-service" + suffix));
        playServiceImage.setScale(1.5f);
        playServiceImage.setOrigin(playServiceImage.getWidth() / 2.0f, playServiceImage.getHeight() / 2.0f);
        playServiceImage.setPosition(490.0f, 2000.0f);
        playServiceImage.addAction(alpha(0.0f));
        optionGroup.addActor(playServiceImage);
        // The sound choices are parked off the sides at x = 1193 and x = -225, and their active
        // state shows the current setting.
        soundOnButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "sound-on" + suffix);
        soundOnButton.setScale(1.5f);
        soundOnButton.setOrigin(soundOnButton.getWidth() / 2.0f, soundOnButton.getHeight() / 2.0f);
        soundOnButton.setPosition(1193.0f, 1290.0f);
        soundOnButton.addAction(alpha(0.0f));
        soundOnButton.setActive(game.gameData.isSoundEnabled());
        soundOnButton.enableScaleFlag(true);
        soundOnButton.addListener(new EnableSoundClickListener(this));
        optionGroup.addActor(soundOnButton);
        soundOffButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "sound-off" + suffix);
        soundOffButton.setScale(1.5f);
        soundOffButton.setOrigin(soundOffButton.getWidth() / 2.0f, soundOffButton.getHeight() / 2.0f);
        soundOffButton.setPosition(-225.0f, 1290.0f);
        soundOffButton.addAction(alpha(0.0f));
        soundOffButton.setActive(!game.gameData.isSoundEnabled());
        soundOffButton.enableScaleFlag(true);
        soundOffButton.addListener(new DisableSoundClickListener(this));
        optionGroup.addActor(soundOffButton);
        // The theme choices mark whichever theme gameData holds.
        orangeButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "orange" + suffix);
        orangeButton.setScale(1.5f);
        orangeButton.setOrigin(orangeButton.getWidth() / 2.0f, orangeButton.getHeight() / 2.0f);
        orangeButton.setPosition(-225.0f, 1015.0f);
        orangeButton.addAction(alpha(0.0f));
        orangeButton.setActive(game.gameData.isOrangeTheme());
        orangeButton.enableScaleFlag(true);
        orangeButton.addListener(new EnableMusicClickListener(this));
        optionGroup.addActor(orangeButton);
        greyButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "grey" + suffix);
        greyButton.setScale(1.5f);
        greyButton.setOrigin(greyButton.getWidth() / 2.0f, greyButton.getHeight() / 2.0f);
        greyButton.setPosition(1193.0f, 1015.0f);
        greyButton.addAction(alpha(0.0f));
        greyButton.setActive(!game.gameData.isOrangeTheme());
        greyButton.enableScaleFlag(true);
        greyButton.addListener(new DisableMusicClickListener(this));
        optionGroup.addActor(greyButton);
        // Only the size choice that matches the current board size is marked active.
        level3Button = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "8" + suffix);
        level3Button.setScale(1.5f);
        level3Button.setOrigin(level3Button.getWidth() / 2.0f, level3Button.getHeight() / 2.0f);
        level3Button.setPosition(-225.0f, 760.0f);
        if (game.gameData.getBoardSize() == 3) {
            level3Button.setActive(true);
        }
        level3Button.enableScaleFlag(true);
        level3Button.addListener(new SelectMode3ClickListener(this));
        optionGroup.addActor(level3Button);
        level4Button = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "15" + suffix);
        level4Button.setScale(1.5f);
        level4Button.setOrigin(level4Button.getWidth() / 2.0f, level4Button.getHeight() / 2.0f);
        level4Button.setPosition(465.0f, 2000.0f);
        level4Button.addAction(alpha(0.0f));
        if (game.gameData.getBoardSize() == 4) {
            level4Button.setActive(true);
        }
        level4Button.enableScaleFlag(true);
        level4Button.addListener(new SelectMode4ClickListener(this));
        optionGroup.addActor(level4Button);
        level5Button = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "24" + suffix);
        level5Button.setScale(1.5f);
        level5Button.setOrigin(level5Button.getWidth() / 2.0f, level5Button.getHeight() / 2.0f);
        level5Button.setPosition(1193.0f, 760.0f);
        if (game.gameData.getBoardSize() == 5) {
            level5Button.setActive(true);
        }
        level5Button.enableScaleFlag(true);
        level5Button.addListener(new SelectMode5ClickListener(this));
        optionGroup.addActor(level5Button);
        // The logout choice starts inactive and hidden; onSignedIn makes it visible.
        logoutButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "logout" + suffix);
        logoutButton.setScale(1.5f);
        logoutButton.setOrigin(logoutButton.getWidth() / 2.0f, logoutButton.getHeight() / 2.0f);
        logoutButton.setPosition(-225.0f, 535.0f);
        logoutButton.setActive(false);
        logoutButton.addAction(visible(false));
        logoutButton.enableScaleFlag(true);
        logoutButton.addListener(new ResumeClickListener(this));
        optionGroup.addActor(logoutButton);
        loginButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "login" + suffix);
        loginButton.setScale(1.5f);
        loginButton.setOrigin(loginButton.getWidth() / 2.0f, loginButton.getHeight() / 2.0f);
        loginButton.setPosition(1193.0f, 535.0f);
        loginButton.enableScaleFlag(true);
        loginButton.addListener(new DismissClickListener(this));
        optionGroup.addActor(loginButton);
        // The logo starts in the header at 378, 1475 and fades in over two seconds.
        logoImage = new Image(game.assetLoader.get("logos.pack", TextureAtlas.class).findRegion("logo" + suffix));
        logoImage.setOrigin(logoImage.getWidth() / 2.0f, logoImage.getHeight() / 2.0f);
        logoImage.setPosition(378.0f, 1475.0f);
        logoImage.addAction(sequence(
                alpha(0.0f),
                fadeIn(2.0f)));
        optionGroup.addActor(logoImage);
        // settingsImage's origin is its centre, so the rotation in render spins it in place.
        settingsImage = new Image(game.assetLoader.get("logos.pack", TextureAtlas.class).findRegion("settings" + suffix));
        settingsImage.setPosition(432.0f, 2000.0f);
        settingsImage.setOrigin(settingsImage.getWidth() / 2.0f, settingsImage.getHeight() / 2.0f);
        settingsImage.addAction(alpha(0.0f));
        optionGroup.addActor(settingsImage);
        // The win graphic is parked above the screen and hidden; nothing else in this class moves
        // it.
        winImage = new Image(game.assetLoader.get("logos.pack", TextureAtlas.class).findRegion("win" + suffix));
        winImage.setPosition(270.0f, 2000.0f);
        winImage.addAction(sequence(alpha(0.0f), visible(false)));
        stage.addActor(winImage);
        Color textColor = game.gameData.isOrangeTheme() ? Palette.peach : Palette.coral;
        // "22:22" is only placeholder text until the first render; the label drops from y = 2000
        // to 1800 while fading in.
        clockLabel = new Label("22:22", new Label.LabelStyle(game.smallFont, textColor));
        clockLabel.setAlignment(Align.center);
        clockLabel.setPosition(465.0f, 2000.0f);
        clockLabel.addAction(sequence(
                alpha(0.0f),
                parallel(
                        moveTo(465.0f, 1800.0f, 2.0f, pow5Out),
                        fadeIn(2.0f, pow5Out))));
        optionGroup.addActor(clockLabel);
        // The back button starts hidden, transparent and at a tenth of full scale at 20, 1750, the
        // settings button's resting spot; openSettingsPanel only shows, scales and fades it.
        backButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "back" + suffix);
        backButton.setOrigin(backButton.getWidth() / 2.0f, backButton.getHeight() / 2.0f);
        backButton.setPosition(20.0f, 1750.0f);
        backButton.addAction(sequence(
                visible(false),
                alpha(0.0f),
                scaleTo(0.1f, 0.1f)));
        backButton.addListener(new InvokeMenuClickListener(this));
        optionGroup.addActor(backButton);
        // The settings button enters from x = 1100 at the right edge. Fade, scale and move run in
        // parallel for 5 s, 3 s and 2 s, so the entry ends after five seconds. It is added
        // straight to the stage, so changeTheme's group fade does not affect it.
        settingsButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "settings" + suffix);
        settingsButton.setOrigin(settingsButton.getWidth() / 2.0f, settingsButton.getHeight() / 2.0f);
        settingsButton.setPosition(1100.0f, 1750.0f);
        settingsButton.addAction(sequence(
                alpha(0.0f),
                scaleTo(0.1f, 0.1f),
                parallel(
                        fadeIn(5.0f, pow5Out),
                        scaleTo(1.0f, 1.0f, 3.0f, pow5Out),
                        moveTo(20.0f, 1750.0f, 2.0f, pow5Out))));
        settingsButton.addListener(new OpenPanelClickListener(this));
        stage.addActor(settingsButton);
        // The replay button makes the same entry and stops at x = 225.
        replayButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "replay" + suffix);
        replayButton.setOrigin(replayButton.getWidth() / 2.0f, replayButton.getHeight() / 2.0f);
        replayButton.setPosition(1100.0f, 1750.0f);
        replayButton.addAction(sequence(
                alpha(0.0f),
                scaleTo(0.1f, 0.1f),
                parallel(
                        fadeIn(5.0f, pow5Out),
                        scaleTo(1.0f, 1.0f, 3.0f, pow5Out),
                        moveTo(225.0f, 1750.0f, 2.0f, pow5Out))));
        replayButton.addListener(new TogglePanelClickListener(this));
        optionGroup.addActor(replayButton);
        playButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "play" + suffix);
        playButton.setOrigin(playButton.getWidth() / 2.0f, playButton.getHeight() / 2.0f);
        // The play button spins when gameData reports a saved game.
        playButton.setSpinning(game.gameData.hasSavedGame());
        // The play and close buttons enter from x = 0 and stop at 702 and 907.
        playButton.setPosition(0.0f, 1750.0f);
        playButton.addAction(sequence(
                alpha(0.0f),
                scaleTo(0.1f, 0.1f),
                parallel(
                        fadeIn(5.0f, pow5Out),
                        scaleTo(1.0f, 1.0f, 3.0f, pow5Out),
                        moveTo(702.0f, 1750.0f, 2.0f, pow5Out))));
        playButton.addListener(new HidePanelClickListener(this));
        optionGroup.addActor(playButton);
        closeButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "close" + suffix);
        closeButton.setOrigin(closeButton.getWidth() / 2.0f, closeButton.getHeight() / 2.0f);
        closeButton.setPosition(0.0f, 1750.0f);
        closeButton.addAction(sequence(
                alpha(0.0f),
                scaleTo(0.1f, 0.1f),
                parallel(
                        fadeIn(5.0f, pow5Out),
                        scaleTo(1.0f, 1.0f, 3.0f, pow5Out),
                        moveTo(907.0f, 1750.0f, 2.0f, pow5Out))));
        closeButton.addListener(new InfoClickListener(this));
        optionGroup.addActor(closeButton);
        // The yes and no buttons are added straight to the stage, parked off the sides at zero
        // alpha until showExitDialog.
        yesButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "yes" + suffix);
        yesButton.setOrigin(yesButton.getWidth() / 2.0f, yesButton.getHeight() / 2.0f);
        yesButton.setPosition(-200.0f, 700.0f);
        yesButton.addAction(alpha(0.0f));
        yesButton.addListener(new ExitClickListener(this));
        stage.addActor(yesButton);
        noButton = new TouchSprite(game.assetLoader.get("gui.pack", TextureAtlas.class), "no" + suffix);
        noButton.setOrigin(noButton.getWidth() / 2.0f, noButton.getHeight() / 2.0f);
        noButton.setPosition(1280.0f, 700.0f);
        noButton.addAction(alpha(0.0f));
        noButton.addListener(new PlayClickListener(this));
        stage.addActor(noButton);
        // The exit graphic is parked below the screen and hidden; its visibility is what
        // showExitDialog and keyDown test.
        exitImage = new Image(game.assetLoader.get("logos.pack", TextureAtlas.class).findRegion("exit" + suffix));
        exitImage.setOrigin(exitImage.getWidth() / 2.0f, exitImage.getHeight() / 2.0f);
        exitImage.setPosition(440.0f, -300.0f);
        exitImage.addAction(alpha(0.0f));
        exitImage.addAction(visible(false));
        stage.addActor(exitImage);
        moreAppsImage = new Image(game.assetLoader.get("more_apps.pack", TextureAtlas.class).findRegion("more_apps" + suffix));
        moreAppsImage.setOrigin(moreAppsImage.getWidth() / 2.0f, moreAppsImage.getHeight() / 2.0f);
        moreAppsImage.setPosition(315.0f, -325.0f);
        moreAppsImage.addAction(alpha(0.0f));
        moreAppsImage.addAction(visible(false));
        // Touches are enabled on this image explicitly so its click listener can fire.
        moreAppsImage.setTouchable(Touchable.enabled);
        moreAppsImage.addListener(new MoreAppsClickListener(this));
        stage.addActor(moreAppsImage);
        // optionGroup is added last, so the header and panel draw above the board and the dialog.
        stage.addActor(optionGroup);
        // The platform services are initialised on every show() when present.
        if (game.platformServices != null) {
            game.platformServices.init();
        }
        // Automatic sign-in happens only once toggleSignIn has stored the flag, on a platform with
        // an adController.
        if (game.adController != null && game.gameData.isAutoSignIn()) {
            game.adController.signIn();
        }
        // The checker is created last, after sign-in has been requested; countMove and checkSolved
        // use it only once signedIn is true.
        achievementChecker = new AchievementChecker(game);
    }
}
