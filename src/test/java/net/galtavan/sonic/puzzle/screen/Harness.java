/*
 * Boots a headless libGDX application once per test run, puts mocks in place of OpenGL, graphics
 * timing, audio, input and net, then builds the real game with a fixed random seed. Tests render
 * frame by frame with run. Taps and drags reach the game as window-pixel touches sent to the input
 * processor that the screen installs and the input mock captures. Helpers also rewrite the
 * screen's board directly to reach a nearly solved layout.
 */
package net.galtavan.sonic.puzzle.screen;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.mockito.stubbing.Answer;

import net.galtavan.sonic.puzzle.PuzzleGame;
import net.galtavan.sonic.puzzle.actors.TileActor;
import net.galtavan.sonic.puzzle.platform.AdController;

/**
 * Runs the real game on libGDX's headless backend, with OpenGL, input, graphics timing, audio
 * and net mocked, and drives it through the input processor that the screen installs.
 */
final class Harness {
    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1; // no loop of its own: the tests render frame by frame
        // Saved settings go under target/, given relative to the home folder as the backend wants.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(Paths.get("target", "prefs").toAbsolutePath()).toString();
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // stubOnly skips recording calls, which a mock hit on every draw would otherwise pile up.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        // These return non-zero handles, since libGDX treats a zero shader or program handle as a
        // failed creation.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        // Reports success for compile and link status queries and 0 for any other parameter, so
        // SpriteBatch's default shader builds.
        Answer<Void> status = call -> {
            int name = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
    }

    final AdController ads = mock(AdController.class);
    final Input input = mock(Input.class);
    final Net net = mock(Net.class);
    private final Map<String, Sound> sounds = new HashMap<>();
    private float delta;
    InputProcessor processor;
    final PuzzleGame game;
    final GameScreen screen;

    /** The saved settings, emptied before each game unless a test fills them first. */
    static Preferences preferences() {
        return Gdx.app.getPreferences("puzzle");
    }

    Harness() {
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
        when(graphics.getWidth()).thenReturn(540);
        when(graphics.getHeight()).thenReturn(960);
        when(graphics.getBackBufferWidth()).thenReturn(540);
        when(graphics.getBackBufferHeight()).thenReturn(960);
        // Answered lazily, so each frame sees the delta that run last set.
        when(graphics.getDeltaTime()).thenAnswer(call -> delta);
        Audio audio = mock(Audio.class);
        when(audio.newSound(any())).thenAnswer(
                call -> sounds.computeIfAbsent(((FileHandle) call.getArgument(0)).name(), name -> mock(Sound.class)));
        // Captures the processor the screen installs, which is the entry point for the tap, drag
        // and key tests.
        doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.graphics = graphics;
        Gdx.audio = audio;
        Gdx.input = input;
        Gdx.net = net;
        // Reseeded before every game, so each test deals the same board.
        MathUtils.random.setSeed(7);
        game = new PuzzleGame(ads, null);
        game.create();
        screen = (GameScreen) game.getScreen();
    }

    /** A game whose intro has played out. */
    static Harness started() {
        Harness harness = new Harness();
        // 40 frames, enough for the intro fade that the start test checks.
        harness.run(5.0f);
        return harness;
    }

    Sound sound(String file) {
        return sounds.get(file);
    }

    /** Render frames of 0.125 s, a time that floats add up exactly, for the given time. */
    void run(float seconds) {
        delta = 0.125f;
        // Rounded to whole frames: 1.0 s is 8 frames, and 0.2 s would be 2 frames.
        for (int frame = Math.round(seconds * 8.0f); frame > 0; frame--) {
            game.render();
        }
    }

    private Vector2 window(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f));
        // Halves and flips y, assuming the layout fills the 540 by 960 window: layout point (540,
        // 1320) becomes pixel (270, 300).
        return new Vector2(point.x / 2.0f, (1920.0f - point.y) / 2.0f);
    }

    void tap(Actor actor) {
        Vector2 point = window(actor);
        processor.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        processor.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        run(0.125f);
    }

    /** Drag from the tile's centre by dx, dy in layout units (y up), let go, and let the slide end. */
    void drag(TileActor tile, float dx, float dy) {
        Vector2 start = window(tile);
        processor.touchDown((int) start.x, (int) start.y, 0, Input.Buttons.LEFT);
        for (int step = 1; step <= 10; step++) {
            // Window pixels are half layout units and run downward, so step 10 reaches dx/2
            // pixels, the full dx in layout; dy is subtracted for the same reason.
            processor.touchDragged((int) (start.x + dx * step / 20.0f), (int) (start.y - dy * step / 20.0f), 0);
        }
        processor.touchUp((int) (start.x + dx / 2.0f), (int) (start.y - dy / 2.0f), 0, Input.Buttons.LEFT);
        // Eight frames for the slide to finish after the release.
        run(1.0f);
    }

    /** Drag the tile beside the blank, in its row or column, toward the blank by the given distance. */
    void slide(float distance, boolean vertical) {
        int column = screen.emptyColumn, row = screen.emptyRow;
        if (vertical) {
            boolean above = row > 0;
            // A blank in row 0 has no tile above it, so the tile below at row 1 is dragged up
            // instead; in the same way, a blank in column 0 uses the tile at column 1, dragged
            // left.
            drag(screen.tiles[column][above ? row - 1 : 1], 0.0f, above ? -distance : distance);
        } else {
            boolean left = column > 0;
            drag(screen.tiles[left ? column - 1 : 1][row], left ? distance : -distance, 0.0f);
        }
    }

    /** Lay the tiles out solved but for the last tile, which stands right of the blank. */
    void nearlySolve() {
        int size = game.gameData.getBoardSize();
        TileActor[][] tiles = new TileActor[size][size];
        for (TileActor[] column : screen.tiles) {
            for (TileActor tile : column) {
                if (tile != null) {
                    // Tile k goes to cell k-1, except the last tile, size*size-1, which takes the
                    // last cell: for size 4, tile 15 goes to cell 15, and cell 14 (column 2, row
                    // 3) stays blank.
                    int cell = tile.getTileId() == size * size - 1 ? size * size - 1 : tile.getTileId() - 1;
                    tile.setColumn(cell % size);
                    tile.setRow(cell / size);
                    // Cells stack downward from y 1320, the board's top edge in these tests;
                    // setPosition also makes this the tile's home.
                    tile.setPosition(screen.tileSize * (cell % size), 1320 - screen.tileSize * (1 + cell / size));
                    tiles[cell % size][cell / size] = tile;
                }
            }
        }
        screen.tiles = tiles;
        screen.emptyColumn = size - 2;
        screen.emptyRow = size - 1;
    }

    void win() {
        nearlySolve();
        // Drags the last tile 200 units left into the blank, the move that completes the order.
        drag(screen.tiles[screen.emptyColumn + 1][screen.emptyRow], -200.0f, 0.0f);
        run(1.0f);
    }
}
