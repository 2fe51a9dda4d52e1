/*
 * Tests the puzzle's rules: dealt boards are solvable and unsolved, only the finished order counts
 * as a solve, short slides snap back, the clock's states, the achievement thresholds, and guards
 * against repeated or badly timed taps. Board, GameClock and GameData are driven directly. Screen
 * tests go through a started Harness, and the counters they change are read back through data.
 */
package net.galtavan.sonic.puzzle.screen;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.galtavan.sonic.puzzle.actors.TileActor;
import net.galtavan.sonic.puzzle.state.AchievementChecker;
import net.galtavan.sonic.puzzle.state.Board;
import net.galtavan.sonic.puzzle.state.GameClock;
import net.galtavan.sonic.puzzle.state.GameData;

/** The rules that the jobs rest on: dealing, solving, sliding, the clock, the thresholds and the guards. */
class RulesTest {
    private GameData data;

    @BeforeEach
    void emptySettings() {
        // Clearing before building GameData makes every counter start at zero, which the move and
        // solve assertions depend on.
        Harness.preferences().clear();
        data = new GameData();
    }

    @Test
    void boardsAreDealtSolvableAndUnsolved() {
        for (int size = 3; size <= 5; size++) {
            // There are 100 deals for each side from 3 to 5, so a shuffle that only sometimes
            // breaks parity is likely to show.
            for (int deal = 0; deal < 100; deal++) {
                Board board = new Board(size);
                int[] order = new int[size * size];
                boolean[] seen = new boolean[size * size];
                for (int row = 0; row < size; row++) {
                    for (int column = 0; column < size; column++) {
                        // getTiles is indexed [column][row], and order holds the tiles in reading
                        // order: on side 3, column 2 of row 1 lands at index 5.
                        order[row * size + column] = board.getTiles()[column][row];
                        seen[board.getTiles()[column][row]] = true;
                    }
                }
                assertEquals(0, board.getTiles()[board.blankX()][board.blankY()]);
                int inversions = 0;
                // The solved order is 1, 2, …, n²−1 with the blank last, so solved starts false
                // unless the blank is in the last cell.
                boolean solved = order[order.length - 1] == 0;
                for (int i = 0; i < order.length; i++) {
                    // Every value from 0 to n²−1 must appear, so a duplicate leaves some value
                    // unseen.
                    assertTrue(seen[i]);
                    // In the solved order position i−1 holds i; for example, on side 3 index 4
                    // holds 5.
                    solved &= i == 0 || order[i - 1] == i || order[i - 1] == 0;
                    for (int j = i + 1; j < order.length; j++) {
                        // An inversion is a pair with the larger value first, skipping the blank,
                        // so 2, 1, 3 has one. On side 4 with blankY 1, 4 − 1 = 3 is added, so the
                        // inversions must be even.
                        inversions += order[i] > order[j] && order[j] != 0 ? 1 : 0;
                    }
                }
                assertFalse(solved);
                // Odd sides need an even count of inversions; even sides an odd count plus the blank's row from the bottom.
                assertEquals(size % 2 == 1 ? 0 : 1, (inversions + (size % 2 == 1 ? 0 : size - board.blankY())) % 2);
            }
        }
    }

    @Test
    void onlyTilesInOrderWithTheBlankLastAreSolved() {
        Harness harness = Harness.started();
        GameScreen screen = harness.screen;
        harness.nearlySolve();
        screen.checkSolved();
        // screen.tiles is also [column][row], so this swaps the first two tiles of the top row.
        TileActor first = screen.tiles[0][0], second = screen.tiles[1][0];
        screen.tiles[0][0] = second;
        screen.tiles[1][0] = first;
        // The tile in column 3 of row 3 moves one cell left, leaving the blank in the bottom-right
        // corner with emptyColumn kept in step.
        screen.tiles[2][3] = screen.tiles[3][3];
        screen.tiles[3][3] = null;
        screen.emptyColumn = 3;
        screen.checkSolved();
        assertEquals(0, data.getSolved4());
        screen.tiles[0][0] = first;
        screen.tiles[1][0] = second;
        screen.checkSolved();
        // Restoring the pair counts exactly one solve for side 4, and the 0 above shows the
        // earlier checks counted none.
        assertEquals(1, data.getSolved4());
    }

    @Test
    void slidesShortOfHalfACellSnapBackInBothAxes() {
        Harness harness = Harness.started();
        GameScreen screen = harness.screen;
        int column = screen.emptyColumn, row = screen.emptyRow;
        // A 100 slide on either axis leaves the blank in place, and every tile must be back at its
        // home position.
        harness.slide(100.0f, false);
        harness.slide(100.0f, true);
        assertEquals(column, screen.emptyColumn);
        assertEquals(row, screen.emptyRow);
        for (TileActor[] tiles : screen.tiles) {
            for (TileActor tile : tiles) {
                if (tile != null) {
                    assertEquals(tile.getHomeX(), tile.getX(), 0.01f);
                    assertEquals(tile.getHomeY(), tile.getY(), 0.01f);
                }
            }
        }
        // A slide that snaps back counts no move and doesn't start the clock.
        assertEquals(0, data.getMoveTotal());
        assertFalse(harness.game.clock.isPlaying());
        // A 200 slide on the same axis moves the blank off its row and counts one move.
        harness.slide(200.0f, true);
        assertNotEquals(row, screen.emptyRow);
        assertEquals(1, data.getMoveTotal());
    }

    @Test
    void clockRunsFromStartHoldsWhilePausedOrInReplayAndStopsAtZero() {
        // Gdx.graphics is static, so it is saved here and restored in finally.
        Graphics graphics = Gdx.graphics;
        Gdx.graphics = mock(Graphics.class);
        // Each update with the clock running adds 30 seconds.
        when(Gdx.graphics.getDeltaTime()).thenReturn(30.0f);
        try {
            GameClock clock = new GameClock();
            clock.update();
            assertFalse(clock.isPlaying());
            assertEquals("00:00", clock.getTimeText());
            clock.start();
            clock.update();
            clock.pause();
            // The update while paused adds nothing, yet isPlaying stays true.
            clock.update();
            assertTrue(clock.isPlaying());
            assertEquals("00:30", clock.getTimeText());
            clock.resume();
            clock.beginReplay();
            // During a replay updates add nothing and isPlaying is false.
            clock.update();
            assertFalse(clock.isPlaying());
            clock.endReplay();
            assertTrue(clock.isPlaying());
            // The 20 updates add 20 × 30 s = 600 s to the earlier 30, giving 10:30.
            for (int i = 0; i < 20; i++) {
                clock.update();
            }
            assertEquals("10:30", clock.getTimeText());
            clock.stop();
            clock.update();
            assertFalse(clock.isPlaying());
            assertEquals("00:00", clock.getTimeText());
        } finally {
            Gdx.graphics = graphics;
        }
    }

    @Test
    void achievementsAreReachedAtTheirThresholds() {
        // At 2 solves the ×1 achievements of sides 3 and 4 hold but not the ×3 ones. Side 5 at 0
        // keeps its ×1 and all-boards ×1 unreached.
        data.setSolved3(2);
        data.setSolved4(2);
        data.setSolved5(0);
        assertTrue(data.isWin8x1Reached() && data.isWin15x1Reached());
        assertFalse(data.isWin24x1Reached() || data.isAllBoardsX1Done());
        assertFalse(data.isWin8x3Reached() || data.isWin15x3Reached());
        data.setSolved3(3);
        data.setSolved4(3);
        data.setSolved5(1);
        assertTrue(data.isWin8x3Reached() && data.isWin15x3Reached() && data.isWin24x1Reached());
        assertTrue(data.isAllBoardsX1Done());
        assertFalse(data.isWin24x3Reached() || data.isAllBoardsX3Done());
        // Side 5 needs 3 solves for its ×3 and for all-boards ×3.
        data.setSolved5(3);
        assertTrue(data.isWin24x3Reached() && data.isAllBoardsX3Done());
        // Each pass sets the total one below and then at one threshold, for example 499999 then
        // 500000, and asserts only that milestone.
        int[] thresholds = {100000, 500000, 1000000};
        for (int i = 0; i < 3; i++) {
            data.setMoveTotal(thresholds[i] - 1);
            boolean[] below = {data.isMoves100kReached(), data.isMoves500kReached(), data.isMoves1mReached()};
            data.setMoveTotal(thresholds[i]);
            boolean[] at = {data.isMoves100kReached(), data.isMoves500kReached(), data.isMoves1mReached()};
            assertFalse(below[i]);
            assertTrue(at[i]);
        }
    }

    @Test
    void aMoveWhileSignedInUnlocksTheMoveAchievementReached() {
        // The total is one short of 100000, so a single move crosses it.
        data.setMoveTotal(99999);
        Harness harness = Harness.started();
        harness.screen.onSignedIn();
        // Signing in at 99999 unlocks nothing, and the move then unlocks only the 100k
        // achievement.
        verify(harness.ads, never()).unlock(AchievementChecker.moves100k);
        harness.slide(200.0f, false);
        verify(harness.ads).unlock(AchievementChecker.moves100k);
        verify(harness.ads, never()).unlock(AchievementChecker.moves500k);
    }

    @Test
    void resumeLeavesTheClockOfASolvedBoardStopped() {
        Harness harness = Harness.started();
        // One move starts the clock before the win. After pause and resume, three seconds of
        // frames must leave the time label unchanged.
        harness.slide(200.0f, false);
        harness.win();
        harness.game.pause();
        harness.game.resume();
        String time = harness.screen.timeLabel.getText().toString();
        harness.run(3.0f);
        assertEquals(time, harness.screen.timeLabel.getText().toString());
    }

    @Test
    void chosenOptionsIgnoreASecondTap() {
        Harness harness = Harness.started();
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        Board board = harness.game.board;
        // The invocations are cleared so that only vibrations from the taps below count.
        clearInvocations(harness.input);
        // Tapping options that are already chosen must not vibrate, deal a new Board or start a
        // background action.
        harness.tap(harness.screen.soundOnButton);
        harness.tap(harness.screen.orangeButton);
        harness.tap(harness.screen.level4Button);
        verify(harness.input, never()).vibrate(anyInt());
        assertSame(board, harness.game.board);
        assertEquals(0, harness.screen.background.getActions().size);
    }

    @Test
    void settingsButtonIsIgnoredOnTheWinLayoutAndDuringAnAnimation() {
        Harness harness = Harness.started();
        harness.tap(harness.screen.closeButton);
        harness.run(1.0f);
        // The board is still sliding back when the settings button is tapped.
        harness.tap(harness.screen.noButton);
        harness.run(0.25f);
        // A settings tap 0.25 s into an animation must be ignored, so the board stays visible.
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        assertTrue(harness.screen.tileGroup.isVisible());
        // Right after a replay the board is dealt while the win image still fades out.
        harness.win();
        harness.tap(harness.screen.replayButton);
        harness.run(0.25f);
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        // After the replay, backButton stays hidden.
        assertFalse(harness.screen.backButton.isVisible());
    }

    @Test
    void yesDoesNothingWhileTheExitDialogIsHidden() {
        Harness harness = Harness.started();
        Application application = Gdx.app;
        // Gdx.app is spied to watch for exit and restored in finally.
        Gdx.app = spy(application);
        try {
            // The exit listener is called directly with a null event while no dialog is shown, and
            // exit must not follow.
            for (EventListener listener : harness.screen.yesButton.getListeners()) {
                if (listener instanceof ExitClickListener) {
                    ((ExitClickListener) listener).clicked(null, 0.0f, 0.0f);
                }
            }
            verify(Gdx.app, never()).exit();
        } finally {
            Gdx.app = application;
        }
    }
}
