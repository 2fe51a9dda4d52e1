/*
 * Exercises each feature of the game end to end. Every test builds a fresh Harness over emptied
 * preferences, presets settings through a GameData first when needed, then taps, drags or sends
 * keys. It then checks the screen's actors, the saved data and the mocked ads, sounds, input and
 * net. Times are compared as label text, so frozen time shows as the same string across rendered
 * frames.
 */
package net.galtavan.sonic.puzzle.screen;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Calendar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.galtavan.sonic.puzzle.state.AchievementChecker;
import net.galtavan.sonic.puzzle.state.Board;
import net.galtavan.sonic.puzzle.state.GameData;
import net.galtavan.sonic.puzzle.state.Palette;

/** One test for each job of the program, driven through the screen's own listeners. */
class JobsTest {
    private GameData data;

    @BeforeEach
    void emptySettings() {
        // Clearing before every test keeps counters and settings from leaking between tests, since
        // every game shares the one preferences store.
        Harness.preferences().clear();
        // Built after the clear and reading the same store as the game, so a test can preset
        // values and read back what the game saved.
        data = new GameData();
    }

    private static String time(Harness harness) {
        return harness.screen.timeLabel.getText().toString();
    }

    @Test
    void startDealsTheSavedSizeAndLaysOutTheTopBar() {
        data.setBoardSize(3);
        data.setAutoSignIn(true);
        Harness harness = new Harness();
        // Size 3 deals 8 tiles, checked before any frame renders.
        assertEquals(8, harness.screen.tileGroup.getChildren().size);
        harness.run(0.125f);
        // After one frame the last tile is still fully transparent, because the fade-in has just
        // begun.
        assertEquals(0.0f, harness.screen.tileGroup.getChildren().peek().getColor().a);
        // Eight plays for eight tiles, matching the 15 plays for the 15-tile board in the sound
        // test.
        verify(harness.sound("shuffle.wav"), times(8)).play();
        // Sign-in starts on its own because autoSignIn was preset.
        verify(harness.ads).signIn();
        harness.run(5.0f);
        assertEquals(1.0f, harness.screen.tileGroup.getChildren().first().getColor().a);
        assertEquals(20.0f, harness.screen.settingsButton.getX());
        assertEquals(225.0f, harness.screen.replayButton.getX());
        assertEquals(702.0f, harness.screen.playButton.getX());
        assertEquals(907.0f, harness.screen.closeButton.getX());
        // Still turning, because hasSavedGame defaults to true.
        assertNotEquals(0.0f, harness.screen.playButton.getRotation());
        // No move has been made yet, so the clock has not started.
        assertEquals("00:00", time(harness));
        assertFalse(harness.screen.winImage.isVisible());
    }

    @Test
    void slidePastHalfACellMovesTheTilesAndCountsAMove() {
        Harness harness = Harness.started();
        int column = harness.screen.emptyColumn;
        // 200 layout units is past half a cell, so the tile changes places.
        harness.slide(200.0f, false);
        assertNotEquals(column, harness.screen.emptyColumn);
        assertNull(harness.screen.tiles[harness.screen.emptyColumn][harness.screen.emptyRow]);
        assertEquals("1", harness.screen.movesLabel.getText().toString());
        assertEquals(1, data.getMoveTotal());
        verify(harness.sound("slide.wav")).play();
        // The clock starts at the move, and the one second that drag renders after the release
        // reads as 00:01.
        assertEquals("00:01", time(harness));
    }

    @Test
    void solvingStopsTheTimeCountsTheWinAndShowsTheWinLayout() {
        Harness harness = Harness.started();
        // Signed in before the win, which the unlock check below needs.
        harness.screen.onSignedIn();
        harness.slide(200.0f, false);
        harness.win();
        assertEquals(1, data.getSolved4());
        // Two moves: the slide and the winning drag.
        assertEquals(2, data.getMoveTotal());
        verify(harness.ads).unlock(AchievementChecker.win15x1);
        verify(harness.sound("win.wav")).play();
        verify(harness.input).vibrate(400);
        String time = time(harness);
        harness.run(3.0f);
        // Three more seconds leave the stopped time unchanged.
        assertEquals(time, time(harness));
        assertFalse(harness.screen.tileGroup.isVisible());
        assertTrue(harness.screen.winImage.isVisible());
        // The replay button is enlarged to twice its size in the win layout.
        assertEquals(2.0f, harness.screen.replayButton.getScaleX());
        assertFalse(harness.screen.settingsButton.isVisible());
        assertFalse(harness.screen.playButton.isVisible());
        assertFalse(harness.screen.closeButton.isVisible());
    }

    @Test
    void replayDealsANewBoardAndAfterAWinBringsTheLayoutBack() {
        Harness harness = Harness.started();
        harness.slide(200.0f, false);
        // Lets time pass, so the reset to 00:00 below can be seen.
        harness.run(2.0f);
        Board board = harness.game.board;
        harness.tap(harness.screen.replayButton);
        assertNotSame(board, harness.game.board);
        assertEquals("0", harness.screen.movesLabel.getText().toString());
        assertEquals("00:00", time(harness));
        harness.win();
        board = harness.game.board;
        harness.tap(harness.screen.replayButton);
        // A second for the layout to change back.
        harness.run(1.0f);
        assertNotSame(board, harness.game.board);
        assertFalse(harness.screen.winImage.isVisible());
        assertTrue(harness.screen.tileGroup.isVisible());
        assertTrue(harness.screen.settingsButton.isVisible());
        // Back to its top-bar place and size.
        assertEquals(225.0f, harness.screen.replayButton.getX());
        assertEquals(1.0f, harness.screen.replayButton.getScaleX());
        assertEquals("00:00", time(harness));
    }

    @Test
    void settingsPanelPausesTheTimeAndBackBringsTheBoardBack() {
        Harness harness = Harness.started();
        harness.slide(200.0f, false);
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        assertTrue(harness.screen.backButton.isVisible());
        assertFalse(harness.screen.tileGroup.isVisible());
        String time = time(harness);
        // The time stays frozen while the panel is open.
        harness.run(2.0f);
        assertEquals(time, time(harness));
        harness.tap(harness.screen.backButton);
        harness.run(2.0f);
        assertTrue(harness.screen.tileGroup.isVisible());
        assertFalse(harness.screen.backButton.isVisible());
        // Time has moved on since back was tapped.
        assertNotEquals(time, time(harness));
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        // ESCAPE closes the panel just as back does.
        harness.processor.keyDown(Keys.ESCAPE);
        harness.run(1.0f);
        assertTrue(harness.screen.tileGroup.isVisible());
    }

    @Test
    void soundOffIsSavedAndSilencesTheSounds() {
        Harness harness = Harness.started();
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        harness.tap(harness.screen.soundOffButton);
        assertFalse(data.isSoundEnabled());
        harness.tap(harness.screen.backButton);
        harness.run(1.0f);
        harness.slide(200.0f, false);
        harness.tap(harness.screen.replayButton);
        verify(harness.sound("slide.wav"), never()).play();
        // All 15 plays come from the first deal of the default 4 by 4 board; the replay after
        // sound off adds none.
        verify(harness.sound("shuffle.wav"), times(15)).play();
    }

    @Test
    void greyThemeIsSavedAndSwapsColoursAndArt() {
        Harness harness = Harness.started();
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        harness.tap(harness.screen.greyButton);
        // One and a half seconds lets the theme change finish.
        harness.run(1.5f);
        assertFalse(data.isOrangeTheme());
        assertEquals("-g", harness.screen.suffix);
        assertEquals(Palette.charcoal, harness.screen.background.getColor());
        assertEquals(Palette.silver, harness.screen.movesLabel.getStyle().fontColor);
        assertEquals(Palette.coral, harness.screen.clockLabel.getStyle().fontColor);
        TextureAtlas logos = harness.game.assetLoader.get("logos.pack", TextureAtlas.class);
        // The win picture swaps to the -g region of the logos atlas.
        assertSame(logos.findRegion("win-g"), ((TextureRegionDrawable) harness.screen.winImage.getDrawable()).getRegion());
    }

    @Test
    void sizeButtonDealsAndSavesThatSize() {
        Harness harness = Harness.started();
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        harness.tap(harness.screen.level5Button);
        assertEquals(5, data.getBoardSize());
        assertEquals(24, harness.screen.tileGroup.getChildren().size);
        // 216 is the 1080-unit width divided among 5 tiles.
        assertEquals(216.0f, harness.screen.tileSize);
    }

    @Test
    void playButtonSignsInAndOutAndStopsSpinning() {
        // One 3 by 3 solve meets win8x1 but not win8x3.
        data.setSolved3(1);
        Harness harness = Harness.started();
        harness.tap(harness.screen.playButton);
        verify(harness.ads).signIn();
        assertTrue(data.isAutoSignIn());
        assertFalse(data.hasSavedGame());
        harness.run(1.0f);
        // The first tap cleared the saved-game flag, and after a second the play button is
        // upright, its spin stopped.
        assertEquals(0.0f, harness.screen.playButton.getRotation());
        // What the service calls once the player is signed in.
        harness.screen.onSignedIn();
        verify(harness.ads).unlock(AchievementChecker.win8x1);
        verify(harness.ads, never()).unlock(AchievementChecker.win8x3);
        assertTrue(harness.screen.logoutButton.isVisible());
        harness.tap(harness.screen.playButton);
        verify(harness.ads).signOut();
        harness.screen.onSignedOut();
        assertFalse(harness.screen.logoutButton.isVisible());
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        harness.tap(harness.screen.loginButton);
        // The settings login button makes a second sign-in call.
        verify(harness.ads, times(2)).signIn();
    }

    @Test
    void logoutButtonShowsAnAdAndTurnsAutoSignInOff() {
        Harness harness = Harness.started();
        // Preset after start, so only the logout tap can have turned it off.
        data.setAutoSignIn(true);
        harness.screen.onSignedIn();
        harness.tap(harness.screen.settingsButton);
        harness.run(1.0f);
        harness.tap(harness.screen.logoutButton);
        verify(harness.ads).showInterstitial();
        assertFalse(data.isAutoSignIn());
    }

    @Test
    void exitDialogPausesTheTimeAndQuitsOnYes() {
        Harness harness = Harness.started();
        harness.slide(200.0f, false);
        harness.tap(harness.screen.closeButton);
        harness.run(1.0f);
        assertTrue(harness.screen.exitImage.isVisible());
        String time = time(harness);
        // The exit dialog holds the time for this second.
        harness.run(1.0f);
        assertEquals(time, time(harness));
        harness.tap(harness.screen.noButton);
        harness.run(1.0f);
        assertFalse(harness.screen.exitImage.isVisible());
        assertNotEquals(time, time(harness));
        // ESCAPE reopens the exit dialog.
        harness.processor.keyDown(Keys.ESCAPE);
        harness.run(1.0f);
        assertTrue(harness.screen.exitImage.isVisible());
        harness.tap(harness.screen.moreAppsImage);
        // The more-apps picture opens a store search through Gdx.net.
        verify(harness.net).openURI("market://search?q=pub:Sample+Publisher");
        Application application = Gdx.app;
        // Gdx.app is shared by every test, so the spy that catches exit is swapped back in
        // finally, even if verify fails.
        Gdx.app = spy(application);
        try {
            harness.tap(harness.screen.yesButton);
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = application;
        }
    }

    @Test
    void pauseStopsTheTimeAndResumeGoesOn() {
        Harness harness = Harness.started();
        harness.slide(200.0f, false);
        // Calls the application lifecycle directly, as the platform does when the app goes to the
        // background.
        harness.game.pause();
        String time = time(harness);
        harness.run(3.0f);
        assertEquals(time, time(harness));
        harness.game.resume();
        harness.run(3.0f);
        assertNotEquals(time, time(harness));
    }

    @Test
    void countersShowMovesTimeAndClockAndTheSettingsPictureTurns() {
        Harness harness = Harness.started();
        float angle = harness.screen.settingsImage.getRotation();
        // The wall-clock minute is read before and after, so a minute ticking over during the test
        // still passes.
        String before = String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        harness.slide(200.0f, false);
        harness.run(65.0f);
        String after = String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        assertEquals("1", harness.screen.movesLabel.getText().toString());
        // The one second after the slide plus 65 seconds makes 66 s, shown as 01:06.
        assertEquals("01:06", time(harness));
        String clock = harness.screen.clockLabel.getText().toString();
        assertTrue(clock.equals(before) || clock.equals(after), clock);
        // The settings picture turns 15 degrees a second: 66 s adds 990 degrees, which is 270
        // modulo 360.
        assertEquals((angle + 15.0f * 66.0f) % 360.0f, harness.screen.settingsImage.getRotation(), 0.01f);
    }
}
