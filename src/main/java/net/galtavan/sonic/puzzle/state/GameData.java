/*
 * Wraps the "puzzle" preferences with one getter and one setter for each setting or counter, each
 * getter giving a default when its key is absent. Every achievement condition is derived from the
 * three solve counters and the move total.
 */
package net.galtavan.sonic.puzzle.state;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved settings and statistics. Every change is flushed at once, so it survives a restart.
 */
public final class GameData {
    private final Preferences preferences;

    /**
     * Class constructor
     */
    public GameData() {
        preferences = Gdx.app.getPreferences("puzzle");
    }

    /**
     * Flushes after every single put, so a run of changes costs one write each.
     */
    private void save(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }

    private void save(String key, boolean value) {
        preferences.putBoolean(key, value);
        preferences.flush();
    }

    public int getBoardSize() {
        // Defaults to 4, so a fresh install deals the 15-tile board.
        return preferences.getInteger("boardSize", 4);
    }

    public void setBoardSize(int size) {
        save("boardSize", size);
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean("sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        save("sound", enabled);
    }

    public boolean isOrangeTheme() {
        // false selects caps-g.pack in TileActor and the grey art checked by the theme test.
        return preferences.getBoolean("orangeTheme", true);
    }

    public void setOrangeTheme(boolean orange) {
        save("orangeTheme", orange);
    }

    public boolean isAutoSignIn() {
        // The play-button test shows a tap turning this on, and the logout test shows logout
        // turning it off.
        return preferences.getBoolean("autoSignIn", false);
    }

    public void setAutoSignIn(boolean autoSignIn) {
        save("autoSignIn", autoSignIn);
    }

    /**
     * @return true until the play-games button is first tapped; it spins until then
     */
    public boolean hasSavedGame() {
        return preferences.getBoolean("savedGame", true);
    }

    public void setSavedGame(boolean savedGame) {
        save("savedGame", savedGame);
    }

    public int getMoveTotal() {
        // Kept as an int, which holds the largest threshold checked here, 1000000, with room to
        // spare.
        return preferences.getInteger("moveTotal", 0);
    }

    public void setMoveTotal(int moveTotal) {
        save("moveTotal", moveTotal);
    }

    public int getSolved3() {
        return preferences.getInteger("solved3", 0);
    }

    public void setSolved3(int solved) {
        save("solved3", solved);
    }

    public int getSolved4() {
        return preferences.getInteger("solved4", 0);
    }

    public void setSolved4(int solved) {
        save("solved4", solved);
    }

    public int getSolved5() {
        return preferences.getInteger("solved5", 0);
    }

    public void setSolved5(int solved) {
        save("solved5", solved);
    }

    /**
     * The solve counters map to tile counts: solved3 counts 3 by 3 boards, the 8-tile puzzle;
     * solved4 counts the 15-tile puzzle and solved5 the 24-tile one.
     */
    public boolean isWin8x1Reached() {
        return getSolved3() >= 1;
    }

    public boolean isWin8x3Reached() {
        return getSolved3() >= 3;
    }

    public boolean isWin15x1Reached() {
        return getSolved4() >= 1;
    }

    public boolean isWin15x3Reached() {
        return getSolved4() >= 3;
    }

    public boolean isWin24x1Reached() {
        return getSolved5() >= 1;
    }

    public boolean isWin24x3Reached() {
        return getSolved5() >= 3;
    }

    public boolean isMoves100kReached() {
        return getMoveTotal() >= 100000;
    }

    public boolean isMoves500kReached() {
        return getMoveTotal() >= 500000;
    }

    public boolean isMoves1mReached() {
        return getMoveTotal() >= 1000000;
    }

    public boolean isAllBoardsX1Done() {
        // Needs one solve of each of the three sizes; the X3 form needs three solves of each.
        return isWin8x1Reached() && isWin15x1Reached() && isWin24x1Reached();
    }

    public boolean isAllBoardsX3Done() {
        return isWin8x3Reached() && isWin15x3Reached() && isWin24x3Reached();
    }
}
