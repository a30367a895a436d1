/*
 * Drives the main menu and the crew screen from a freshly launched game, tapping images looked up
 * by Asset and sending back and escape keys. Each test checks what follows: the signed-in state,
 * the alpha of button tints, the activities started for a result, the sound count and the current
 * screen. Sign-in state lives in the game's services, and signIn() is the only way these tests
 * change it. Leaderboards, achievements and the multiplayer balloon therefore behave differently
 * before and after a signIn() call within the same test.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.google.android.gms.games.GamesClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The main menu and the crew screen, from the launcher, with touches and keys. */
@RunWith(RobolectricTestRunner.class)
public class MenuNativeTest {

    /**
     * Rebuilt by startGame before every test, so each test starts on a new main menu that still
     * shows the Sign in image.
     */
    private GameHarness harness;

    @Before
    public void startGame() {
        harness = GameHarness.toMainMenu();
    }

    private void signIn() {
        // harness.image returns null once an image has left the menu, as the assertNull checks
        // below rely on.
        harness.tap(harness.image(Asset.MENU_SIGN_IN));
    }

    @Test
    public void signInAndOutSwapTheButtonsAndTints() {
        // Taken before signing in so the check counts only the sounds that the sign-in tap adds.
        int sounds = harness.soundsPlayed();
        signIn();
        assertTrue(harness.game.services.isLoggedIn());
        assertNull(harness.image(Asset.MENU_SIGN_IN));
        // Alpha 1 is the enabled tint; after signing out, leaderboards and achievements drop to
        // the greyed alpha of 0.5.
        assertEquals(1f, harness.image(Asset.MENU_SIGN_OUT).getColor().a, 0);
        assertEquals(1f, harness.image(Asset.MENU_LEADERBOARDS).getColor().a, 0);
        assertEquals(1f, harness.image(Asset.MENU_ACHIEVEMENTS).getColor().a, 0);
        // The press and the release sounds.
        assertEquals(sounds + 2, harness.soundsPlayed());

        harness.tap(harness.image(Asset.MENU_SIGN_OUT));
        assertFalse(harness.game.services.isLoggedIn());
        assertNull(harness.image(Asset.MENU_SIGN_OUT));
        assertEquals(0.5f, harness.image(Asset.MENU_LEADERBOARDS).getColor().a, 0);
        assertEquals(0.5f, harness.image(Asset.MENU_ACHIEVEMENTS).getColor().a, 0);

        // A failed sign-in gives the greyed Sign in button its enabled tint back.
        harness.image(Asset.MENU_SIGN_IN).setColor(new Color(1, 1, 1, 0.5f));
        // Called directly rather than through a tap, so only the tint reset is exercised here.
        harness.game.onSignInFailed();
        assertEquals(1f, harness.image(Asset.MENU_SIGN_IN).getColor().a, 0);
    }

    @Test
    public void leaderboardsAndAchievementsOpenOnlyWhenSignedIn() {
        ShadowActivity activity = shadowOf(harness.activity);
        harness.tap(harness.image(Asset.MENU_LEADERBOARDS));
        harness.tap(harness.image(Asset.MENU_ACHIEVEMENTS));
        // Neither tap starts anything while signed out.
        assertNull(activity.getNextStartedActivityForResult());

        signIn();
        harness.tap(harness.image(Asset.MENU_LEADERBOARDS));
        ShadowActivity.IntentForResult leaderboard = activity.getNextStartedActivityForResult();
        // Leaderboards use request code 10001 and achievements 10002; RoomNativeTest expects 10000
        // for the waiting room.
        assertEquals(10001, leaderboard.requestCode);
        assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, leaderboard.intent.getAction());
        assertEquals("YOUR_LEADERBOARD_ID", leaderboard.intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));

        harness.tap(harness.image(Asset.MENU_ACHIEVEMENTS));
        ShadowActivity.IntentForResult achievements = activity.getNextStartedActivityForResult();
        assertEquals(10002, achievements.requestCode);
        assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
    }

    @Test
    public void multiplayerShowsTheComingSoonBalloonOnlyWhenSignedIn() {
        harness.tap(harness.image(Asset.MENU_MULTIPLAYER));
        // While signed out the balloon stays fully transparent even after 1500 frames.
        harness.frames(1500);
        assertEquals(0f, harness.image(Asset.MENU_MULTIPLAYER_COMING_SOON).getColor().a, 0);

        signIn();
        harness.tap(harness.image(Asset.MENU_MULTIPLAYER));
        // Signed in, the balloon is fully shown 2000 frames after the tap, then faded out again
        // 4500 frames later.
        harness.frames(2000);
        assertEquals(1f, harness.image(Asset.MENU_MULTIPLAYER_COMING_SOON).getColor().a, 0);
        harness.frames(4500);
        assertEquals(0f, harness.image(Asset.MENU_MULTIPLAYER_COMING_SOON).getColor().a, 0);
    }

    @Test
    public void crewScreenOpensTheBlogAndGoesBack() {
        harness.tap(harness.image(Asset.MENU_CREW));
        assertTrue(harness.game.getScreen() instanceof CrewScreen);

        harness.tap(harness.image(Asset.CREW_BLOG));
        Intent blog = shadowOf(harness.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals("http://game-blog.example/", blog.getDataString());

        harness.tap(harness.image(Asset.CREW_MAINMENU));
        assertTrue(harness.game.getScreen() instanceof MainMenuScreen);

        harness.tap(harness.image(Asset.MENU_CREW));
        // The frame lets the screen change take effect; back on the crew screen returns to the
        // menu and does not finish the activity.
        harness.keyDown(KeyEvent.KEYCODE_BACK);
        harness.frame();
        assertTrue(harness.game.getScreen() instanceof MainMenuScreen);
        assertFalse(harness.activity.isFinishing());

        harness.tap(harness.image(Asset.MENU_CREW));
        // Escape reaches the game through libGDX's input processor rather than as an Android key
        // event, and it also returns to the menu.
        Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
        harness.frame();
        assertTrue(harness.game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void backQuitsAndResumingGoesThroughTheLoadScreen() {
        GameHelperScreen menu = harness.game.getScreen();
        // Pause and resume run through the harness with frames going on beside them, as on a
        // device.
        harness.withFramesBeside(() -> harness.controller.pause());
        harness.withFramesBeside(() -> harness.controller.resume());
        // LoadScreen finds every asset loaded and shows a new main menu within the same frame.
        harness.until(() -> harness.game.getScreen() instanceof MainMenuScreen && harness.game.getScreen() != menu, 10000);

        // Back on the main menu itself finishes the activity, unlike back on the crew screen.
        harness.keyDown(KeyEvent.KEYCODE_BACK);
        harness.frame();
        assertTrue(harness.activity.isFinishing());
    }
}
