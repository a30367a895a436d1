/*
 * Launches the game and checks the screens it passed through, that every Asset is loaded, that the
 * stage music plays and that the Sign in image is on the main menu. The printed screens and actors
 * are only diagnostic output.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher, LoadScreen loading every asset, then the main menu with its music. */
@RunWith(RobolectricTestRunner.class)
public class StartNativeTest {

    @Test
    public void launcherReachesTheMainMenuWithItsMusic() {
        GameHarness harness = GameHarness.toMainMenu();
        System.out.println("Screens: " + harness.screens);
        for (Actor actor : harness.game.getScreen().stage.getActors()) {
            System.out.println("Main menu: " + GameHarness.describe(harness.game, actor));
        }

        // LoadScreen is followed straight by MainMenuScreen, with no other screen between them.
        assertEquals("[LoadScreen, MainMenuScreen]", harness.screens.toString());
        for (Asset asset : Asset.values()) {
            // The filename is the failure message, so a failure names the asset that did not load.
            assertTrue(asset.getFilename(), harness.game.assets.isLoaded(asset.getFilename()));
        }
        assertTrue(((Music) harness.game.getAsset(Asset.MUSIC_STAGE_IS_SET)).isPlaying());
        assertTrue(harness.image(Asset.MENU_SIGN_IN).hasParent());
    }
}
