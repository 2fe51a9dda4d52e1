/*
 * Counts game time in float seconds from the frame delta. start and stop reset it to zero and
 * pause holds it. The replay flag hides playing without clearing it, so time goes on from where it
 * was once the replay ends.
 */
package net.galtavan.sonic.puzzle.state;

import com.badlogic.gdx.Gdx;

/**
 * The game's clock: started by the first move, held while paused or in the win-layout replay.
 */
public final class GameClock {
    private float seconds;
    private boolean playing, paused, replay;

    /**
     * Start from 00:00
     */
    public void start() {
        seconds = 0.0f;
        playing = true;
        paused = false;
    }

    /**
     * End the game's clock and set it back to 00:00
     */
    public void stop() {
        seconds = 0.0f;
        playing = false;
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * @return true from start until stop, paused or not, except during a replay
     */
    public boolean isPlaying() {
        return playing && !replay;
    }

    public void beginReplay() {
        replay = true;
    }

    public void endReplay() {
        replay = false;
    }

    /**
     * Add the real time of the last frame while running
     */
    public void update() {
        if (isPlaying() && !paused) {
            seconds += Gdx.graphics.getDeltaTime();
        }
    }

    /**
     * @return the time as mm:ss
     */
    public String getTimeText() {
        // Truncates to whole seconds, so 66.9 s gives 01:06; minutes never wrap, so 100 minutes
        // shows as 100:00.
        int total = (int) seconds;
        return String.format("%02d:%02d", total / 60, total % 60);
    }
}
