/*
 * Loads the three sound files once, when built, and plays each through one gate that checks the
 * saved sound setting. dispose must be called once to free them.
 */
package net.galtavan.sonic.puzzle.state;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import net.galtavan.sonic.puzzle.PuzzleGame;

/**
 * The slide, shuffle and win sounds, played only while sound is on.
 */
public final class SoundPlayer {
    private final PuzzleGame game;
    private final Sound slide, shuffle, win;

    /**
     * Class constructor
     * @param game the game engine
     */
    public SoundPlayer(PuzzleGame game) {
        this.game = game;
        slide = Gdx.audio.newSound(Gdx.files.internal("slide.wav"));
        shuffle = Gdx.audio.newSound(Gdx.files.internal("shuffle.wav"));
        win = Gdx.audio.newSound(Gdx.files.internal("win.wav"));
    }

    private void play(Sound sound) {
        // Read at every play, so turning sound off in settings silences the next sound without
        // rebuilding this object.
        if (game.gameData.isSoundEnabled()) {
            sound.play();
        }
    }

    public void playSlide() {
        play(slide);
    }

    public void playShuffle() {
        play(shuffle);
    }

    public void playWin() {
        play(win);
    }

    public void dispose() {
        slide.dispose();
        shuffle.dispose();
        win.dispose();
    }
}
