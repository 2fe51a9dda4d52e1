/*
 * Builds the state that the single screen shares: a y-up camera over the 1080 by 1920 layout, the
 * saved data, the clock, the atlases and two scaled fonts, then hands control to a GameScreen.
 * Every asset is loaded before the screen is made. dispose frees what create made, so create must
 * have run first.
 */
package net.galtavan.sonic.puzzle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import net.galtavan.sonic.puzzle.platform.AdController;
import net.galtavan.sonic.puzzle.platform.PlatformServices;
import net.galtavan.sonic.puzzle.screen.GameScreen;
import net.galtavan.sonic.puzzle.state.Board;
import net.galtavan.sonic.puzzle.state.GameClock;
import net.galtavan.sonic.puzzle.state.GameData;

/**
 * The game: shared state, assets and fonts for the one screen.
 */
public class PuzzleGame extends Game {
    public OrthographicCamera camera;
    public GameData gameData;
    public GameClock clock;
    /**
     * create leaves this null; the replay test shows a new Board here after each deal.
     */
    public Board board;
    public final AdController adController;
    public final PlatformServices platformServices;
    public AssetManager assetLoader;
    public BitmapFont largeFont, smallFont;

    /**
     * Class constructor
     * @param adController sign-in, achievements and ads, or null
     * @param platformServices the platform's services, or null
     */
    public PuzzleGame(AdController adController, PlatformServices platformServices) {
        this.adController = adController;
        this.platformServices = platformServices;
    }

    @Override
    public void create() {
        // The 1080x1920 layout, y up. setToOrtho centres the camera on it.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 1080.0f, 1920.0f);
        gameData = new GameData();
        clock = new GameClock();
        assetLoader = new AssetManager();
        for (String atlas : new String[] {"gui.pack", "logos.pack", "more_apps.pack", "caps-o.pack", "caps-g.pack"}) {
            assetLoader.load(atlas, TextureAtlas.class);
        }
        // Blocks until all five atlases are in memory, so later get calls, such as the one in
        // TileActor, find them at once.
        assetLoader.finishLoading();
        largeFont = new BitmapFont();
        largeFont.getData().setScale(5.0f);
        smallFont = new BitmapFont();
        smallFont.getData().setScale(3.0f);
        // Comes after every field is set, because the screen's tiles are TileActors, whose
        // constructor reads assetLoader and gameData.
        setScreen(new GameScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Game.dispose only hides the screen, so the screen is disposed here as well.
        getScreen().dispose();
        assetLoader.dispose();
        largeFont.dispose();
        smallFont.dispose();
    }

    public static void vibrateShort() {
        Gdx.input.vibrate(40);
    }

    public static void vibrateLong() {
        Gdx.input.vibrate(400);
    }

    public static void exitApp() {
        Gdx.app.exit();
    }
}
