/*
 * Reads the saved counts through GameData and asks the ad controller to unlock each achievement
 * whose threshold is met. Nothing records earlier unlocks, so every call asks again for all
 * achievements already reached.
 */
package net.galtavan.sonic.puzzle.state;

import net.galtavan.sonic.puzzle.PuzzleGame;

/**
 * Unlocks the achievements that the saved statistics have reached.
 */
public final class AchievementChecker {
    /**
     * These ids are what unlock receives; the tests verify calls against these constants.
     */
    public static final String win8x1 = "win8x1";
    public static final String win8x3 = "win8x3";
    public static final String win15x1 = "win15x1";
    public static final String win15x3 = "win15x3";
    public static final String win24x1 = "win24x1";
    public static final String win24x3 = "win24x3";
    public static final String moves100k = "moves100k";
    public static final String moves500k = "moves500k";
    public static final String moves1m = "moves1m";
    public static final String allBoardsX1 = "allBoardsX1";
    public static final String allBoardsX3 = "allBoardsX3";
    private final PuzzleGame game;

    /**
     * Class constructor
     * @param game the game engine
     */
    public AchievementChecker(PuzzleGame game) {
        this.game = game;
    }

    /**
     * Dereferences adController only when reached is true, so a null controller fails only once
     * some threshold is met.
     */
    private void unlockIf(boolean reached, String id) {
        if (reached) {
            game.adController.unlock(id);
        }
    }

    /**
     * Unlock the win and all-boards achievements reached
     */
    public void unlockWinAchievements() {
        // win8 counts 3 by 3 solves, win15 counts 4 by 4 and win24 counts 5 by 5; x1 needs one
        // solve and x3 needs three.
        unlockIf(game.gameData.isWin8x1Reached(), win8x1);
        unlockIf(game.gameData.isWin8x3Reached(), win8x3);
        unlockIf(game.gameData.isWin15x1Reached(), win15x1);
        unlockIf(game.gameData.isWin15x3Reached(), win15x3);
        unlockIf(game.gameData.isWin24x1Reached(), win24x1);
        unlockIf(game.gameData.isWin24x3Reached(), win24x3);
        unlockIf(game.gameData.isAllBoardsX1Done(), allBoardsX1);
        unlockIf(game.gameData.isAllBoardsX3Done(), allBoardsX3);
    }

    /**
     * Unlock the move achievements reached
     */
    public void unlockMoveAchievements() {
        unlockIf(game.gameData.isMoves100kReached(), moves100k);
        unlockIf(game.gameData.isMoves500kReached(), moves500k);
        unlockIf(game.gameData.isMoves1mReached(), moves1m);
    }
}
