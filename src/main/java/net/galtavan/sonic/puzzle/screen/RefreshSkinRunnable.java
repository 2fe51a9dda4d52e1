/*
 * Reapplies the current theme to the screen's widgets. Label colours come from the theme flag, and
 * every sprite and drawable is fetched again from the loaded texture atlases, using a base region
 * name joined to menu.suffix. The run only reads menu.suffix and never computes it, so callers
 * must update the suffix before running it. Tile textures come from an atlas whose file name
 * itself contains the suffix, so each suffix selects a separate tile pack.
 */
package net.galtavan.sonic.puzzle.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.galtavan.sonic.puzzle.actors.TileActor;
import net.galtavan.sonic.puzzle.state.Palette;

/**
 * Re-reads every themed colour and texture region for the current menu.suffix and the theme flag.
 */
final class RefreshSkinRunnable implements Runnable {

    /**
     * The screen whose labels, buttons, images and tiles are restyled; it is set once in the
     * constructor and read on every run.
     */
    private GameScreen menu;

    RefreshSkinRunnable(GameScreen menu) {
        this.menu = menu;
    }

    /**
     * Each lookup names its atlas (gui.pack, logos.pack, more_apps.pack or a caps pack) and asks
     * the asset loader for it, so those atlases must already be loaded.
     */
    @Override
    public void run() {
        // The theme flag picks the colours: peach for all three labels when orange, silver with a
        // coral clock when grey.
        if (menu.game.gameData.isOrangeTheme()) {
            // Colours are written into each label's existing style object; no new style is
            // assigned.
            menu.movesLabel.getStyle().fontColor = Palette.peach;
            menu.timeLabel.getStyle().fontColor = Palette.peach;
            menu.clockLabel.getStyle().fontColor = Palette.peach;
        } else {
            menu.movesLabel.getStyle().fontColor = Palette.silver;
            menu.timeLabel.getStyle().fontColor = Palette.silver;
            menu.clockLabel.getStyle().fontColor = Palette.coral;
        }
        // Each button receives a new Sprite built from the region named base plus suffix; for a
        // suffix s, the back button reads the region "back" + s. The button's old sprite is
        // replaced.
        menu.backButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("back" + menu.suffix)));
        menu.settingsButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("settings" + menu.suffix)));
        menu.replayButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("replay" + menu.suffix)));
        menu.closeButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("close" + menu.suffix)));
        // Both sound buttons are reskinned whichever one is active; which one is active is set by
        // the sound click listeners.
        menu.soundOffButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("sound-off" + menu.suffix)));
        menu.soundOnButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("sound-on" + menu.suffix)));
        menu.orangeButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("orange" + menu.suffix)));
        menu.greyButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("grey" + menu.suffix)));
        // The level buttons use regions 8, 15 and 24 for board sizes 3, 4 and 5, which are the
        // tile counts n*n-1: 3*3-1 = 8, 4*4-1 = 15, 5*5-1 = 24.
        menu.level3Button.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("8" + menu.suffix)));
        menu.level4Button.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("15" + menu.suffix)));
        menu.level5Button.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("24" + menu.suffix)));
        menu.yesButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("yes" + menu.suffix)));
        menu.noButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("no" + menu.suffix)));
        menu.logoutButton.setSprite(new Sprite(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("logout" + menu.suffix)));
        // The sign-in state picks the art: when signed in, playButton and loginButton both show
        // the achievements region; otherwise they show the play and login regions.
        if (menu.signedIn) {
            menu.playButton.setSprite(new Sprite(menu.game.assetLoader
                    .get("gui.pack", TextureAtlas.class)
                    .findRegion("achievements" + menu.suffix)));
            menu.loginButton.setSprite(new Sprite(menu.game.assetLoader
                    .get("gui.pack", TextureAtlas.class)
                    .findRegion("achievements" + menu.suffix)));
        } else {
            menu.playButton.setSprite(new Sprite(menu.game.assetLoader
                    .get("gui.pack", TextureAtlas.class)
                    .findRegion("play" + menu.suffix)));
            menu.loginButton.setSprite(new Sprite(menu.game.assetLoader
                    .get("gui.pack", TextureAtlas.class)
                    .findRegion("login" + menu.suffix)));
        }
        // Images take a TextureRegionDrawable instead of a Sprite. Settings, logo, exit and win
        // come from logos.pack, more-apps from its own atlas, and the rest from gui.pack.
        menu.settingsImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("logos.pack", TextureAtlas.class)
                .findRegion("settings" + menu.suffix)));
        menu.logoImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("logos.pack", TextureAtlas.class)
                .findRegion("logo" + menu.suffix)));
        menu.exitImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("logos.pack", TextureAtlas.class)
                .findRegion("exit" + menu.suffix)));
        menu.moreAppsImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("more_apps.pack", TextureAtlas.class)
                .findRegion("more_apps" + menu.suffix)));
        menu.winImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("logos.pack", TextureAtlas.class)
                .findRegion("win" + menu.suffix)));
        menu.soundImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("sound" + menu.suffix)));
        menu.colorImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("color" + menu.suffix)));
        menu.tilesImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("tiles" + menu.suffix)));
        menu.playServiceImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("play-service" + menu.suffix)));
        menu.movesImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("moves" + menu.suffix)));
        menu.timeImage.setDrawable(new TextureRegionDrawable(menu.game.assetLoader
                .get("gui.pack", TextureAtlas.class)
                .findRegion("time" + menu.suffix)));
        // Every child of tileGroup must be a TileActor or the cast fails. Each tile's region is
        // looked up by its tile id as a string, so tile id 7 with suffix s reads region "7" from
        // "caps" + s + ".pack".
        for (Actor actor : menu.tileGroup.getChildren()) {
            ((TileActor) actor).setRegion(menu.game.assetLoader
                    .get("caps" + menu.suffix + ".pack", TextureAtlas.class)
                    .findRegion(String.valueOf(((TileActor) actor).getTileId())));
        }
    }

}
