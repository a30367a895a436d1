/*
 * Plays the single-player game through the real launcher and GameHarness, so each test starts from
 * the main menu's Single player button. Setup reads the screen's player list and HUD by
 * reflection, and the tests change that list and the stage directly to set up the enemies they
 * need. The tests then drive touches, keys and frames and check the ship, camera, sounds, score,
 * shield, game over, menu return, spawn timing, health bar and bullet hits.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.utils.TimeUtils;
import com.google.android.gms.games.GamesClient;
import com.talnoro.client.input.AiInput;
import com.talnoro.client.object.Bullet;
import com.talnoro.client.object.DevicePlayer;
import com.talnoro.client.object.EMP;
import com.talnoro.client.object.Explosion;
import com.talnoro.client.object.Missile;
import com.talnoro.client.object.Player;
import com.talnoro.client.object.Ship;
import com.talnoro.client.object.ship.Blade;
import com.talnoro.client.object.ship.Drone;
import com.talnoro.client.object.ship.Pixie;
import com.talnoro.client.object.ship.Reaper;
import com.talnoro.client.object.ship.Shadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** The single-player game, from the main menu's Single player button, with touches and keys. */
@RunWith(RobolectricTestRunner.class)
public class GameNativeTest {

    /**
     * Each field is refilled for every test by startSinglePlayer.
     */
    private GameHarness harness;
    private GameScreen screen;
    private Stage stage;
    private List<Player> players;
    private DevicePlayer player;
    private Hud hud;

    @Before
    public void startSinglePlayer() {
        harness = GameHarness.toMainMenu();
        harness.tap(harness.image(Asset.MENU_SINGLEPLAYER));
        // Waits for the fade to finish handing over the screen, for at most 5 s.
        harness.until(() -> harness.game.getScreen() instanceof GameScreen, 5000);
        // One more frame lets the new stage draw once, which sets up its camera before the first
        // touch.
        harness.frame();
        screen = (GameScreen) harness.game.getScreen();
        stage = screen.stage;
        // Index 0 of this list is always the device's hero; enemies follow it.
        players = GameHarness.field(GameScreen.class, screen, "players");
        player = (DevicePlayer) players.get(0);
        hud = GameHarness.field(GameScreen.class, screen, "hud");
    }

    /** Takes the spawned enemies out, but for the first n. */
    private void keepEnemies(int n) {
        // Each enemy after the first n is removed from the stage, and then the same range is
        // cleared from the list, because the screen keeps the two apart.
        for (Player p : players.subList(1 + n, players.size())) {
            p.remove();
        }
        players.subList(1 + n, players.size()).clear();
    }

    /** Takes the randomly spawned enemies out, and puts a slow Shadow at the given offset. */
    private Player onlyEnemyAt(float dx, float dy) {
        keepEnemies(0);
        // Placed relative to the hero, with an AI that targets the hero.
        Player enemy = new Shadow(stage, harness.game, new AiInput(player), player.getX() + dx, player.getY() + dy);
        // Added to both the list and the stage, the reverse of keepEnemies.
        players.add(enemy);
        stage.addActor(enemy);
        return enemy;
    }

    @Test
    public void singlePlayerFadesTheMenuOutAndStartsTheGame() {
        // The menu's song has stopped, and one of the three game songs is the current music and
        // loops.
        assertFalse(((Music) harness.game.getAsset(Asset.MUSIC_STAGE_IS_SET)).isPlaying());
        assertTrue(Arrays.asList(Asset.MUSIC_ACRUTA_LAO_DNOR, Asset.MUSIC_YOULL_NEVER_GUESS, Asset.MUSIC_THOSE_OF_US_WHO_FIGHT).stream()
                .anyMatch(song -> harness.game.getAsset(song) == harness.game.music));
        assertTrue(harness.game.music.isPlaying());
        assertTrue(harness.game.music.isLooping());
        // The hero starts within 1 of the screen's centre.
        assertEquals(GameScreen.screenHalfWidth, player.getX(), 1);
        assertEquals(GameScreen.screenHalfHeight, player.getY(), 1);
        assertSame(stage, player.getStage());
        assertSame(stage, hud.getStage());
        assertNotNull(harness.actor(Touchpad.class));
        assertNotNull(harness.actor(Button.class));
    }

    @Test
    public void touchpadTurnsAndThrustsTheShipAndTheCameraFollows() {
        // The enemy is moved out of the way, so it does not hit or block the ship while it flies.
        onlyEnemyAt(1500, 1500);
        // Stick to the left: the ship turns toward 180 degrees and flies that way.
        harness.touchDown(195, 195);
        // A frame between press and drag lets the touchpad take the press before the knob moves
        // 150 to the left.
        harness.frame();
        harness.touchMove(45, 195);
        harness.frames(2000);
        assertEquals(180, player.getRotation(), 3);
        assertTrue(player.getState().velocityX < -50);
        assertTrue(player.getX() < GameScreen.screenHalfWidth - 20);
        // The camera follows the ship exactly, not with a lag.
        assertEquals(player.getX(), GameScreen.camera.x, 0);
        assertEquals(player.getY(), GameScreen.camera.y, 0);
        // Read again after release, since the ship may hold a different sound id by then.
        long engine = GameHarness.field(Ship.class, player, "engineSoundId");
        assertTrue(harness.game.engineAudio.isLooping(engine));

        harness.touchUp(45, 195);
        harness.frame();
        engine = GameHarness.field(Ship.class, player, "engineSoundId");
        assertFalse(harness.game.engineAudio.isLooping(engine));
    }

    @Test
    public void fireShootsEnemiesThatSpawnAndKillsScore() {
        // The first enemy spawned at start is one of the five ship types and more than 800 from
        // the hero.
        Player spawned = players.get(1);
        assertTrue(spawned instanceof Drone || spawned instanceof Reaper || spawned instanceof Shadow
                || spawned instanceof Pixie || spawned instanceof Blade);
        assertTrue(Math.hypot(spawned.getX() - player.getX(), spawned.getY() - player.getY()) > 800);

        Player enemy = onlyEnemyAt(300, 0);
        // (1405, 195) is the fire button in stage coordinates; it is held until the enemy 300 to
        // the right is used.
        harness.touchDown(1405, 195);
        harness.until(enemy::isUsed, 4000);
        harness.touchUp(1405, 195);
        harness.frame();
        assertEquals(1, hud.playerScore);
        assertFalse(players.contains(enemy));
        // A kill takes the enemy off both the list and the stage.
        assertNull(enemy.getStage());
        // Its explosion leaves the stage once it has played out.
        harness.until(() -> harness.actor(Explosion.class) == null, 3000);

        // Space fires too, at the ship's rate of ten shots a second.
        onlyEnemyAt(1500, 1500);
        // Lets the screen settle before counting bullets.
        harness.frames(300);
        int before = player.bullets.size();
        harness.keyDown(KeyEvent.KEYCODE_SPACE);
        harness.frames(1000);
        harness.keyUp(KeyEvent.KEYCODE_SPACE);
        int shots = player.bullets.size() - before;
        // Ten shots a second over about 1000 ms of wall-clock frames; 5 to 11 allows for frame
        // timing and a shot already cooling down.
        assertTrue("shots " + shots, shots >= 5 && shots <= 11);
    }

    @Test
    public void touchNearAnEnemyFiresAHomingMissileAfterTheCooldown() {
        Player enemy = onlyEnemyAt(300, 200);
        // A missile can only fire after its cooldown, so the test waits for readiness first.
        harness.until(player::missileReady, 3000);
        // The enemy shows at the camera offset plus half the screen.
        float x = enemy.getX() - GameScreen.camera.x + GameScreen.screenHalfWidth;
        float y = enemy.getY() - GameScreen.camera.y + GameScreen.screenHalfHeight;
        harness.tap(x, y);
        // The tap has used up readiness, and the missile's target is the enemy under the touch.
        assertFalse(player.missileReady());
        Missile missile = (Missile) player.bullets.stream().filter(b -> b instanceof Missile).findFirst().get();
        assertSame(enemy, missile.target);
        harness.tap(x, y);
        // A second tap within the cooldown adds no missile.
        assertEquals(1, player.bullets.stream().filter(b -> b instanceof Missile).count());

        harness.until(enemy::isUsed, 3000);
        assertEquals(1, hud.playerScore);
    }

    @Test
    public void fullShieldSetsOffAnEmpAndRestoresHealth() {
        Player enemy = onlyEnemyAt(1500, 1500);
        // keepEnemies(1) runs every frame, so new spawns are removed while the shield fills, for
        // up to 25 s.
        harness.until(() -> {
            keepEnemies(1);
            return player.hasShield();
        }, 25000);
        // The enemy is moved 250 from the hero, within the EMP's reach.
        enemy.setPosition(player.getX() + 250, player.getY());
        // Damage of 1000 with a full shield spends the shield, sets off an EMP and leaves
        // hitpoints at 100.
        player.inflictDamage(1000, enemy);
        assertEquals(100, player.getHitpoints());
        assertFalse(player.hasShield());
        assertTrue(player.bullets.stream().anyMatch(b -> b instanceof EMP));
        harness.until(enemy::isUsed, 2000);
        harness.frame();
        // The hero survives the EMP's kill and stays on the stage.
        assertNotNull(player.getStage());
        assertEquals(1, hud.playerScore);
    }

    @Test
    public void deathEndsTheGameOnceAndPlayAgainStartsANewOne() {
        // Signs in first, so the game-over results reach the games client.
        harness.game.services.login();
        Music song = harness.game.music;
        hud.playerScore = 60;
        // An enemy placed right on the hero, so the next frame kills the hero by collision.
        onlyEnemyAt(0, 0);
        harness.frame();
        assertNull(player.getStage());
        GamesClient client = harness.gamesClient();
        // The score of 60 is submitted, advances one achievement by 60 steps and unlocks only the
        // second of the three.
        assertEquals(Long.valueOf(60), client.getScore("YOUR_LEADERBOARD_ID"));
        assertEquals(60, client.getAchievementSteps("ACHIEVEMENT_ID_PLACEHOLDER_1"));
        assertTrue(client.isUnlocked("ACHIEVEMENT_ID_PLACEHOLDER_2"));
        assertFalse(client.isUnlocked("ACHIEVEMENT_ID_PLACEHOLDER_3"));
        assertFalse(client.isUnlocked("ACHIEVEMENT_ID_PLACEHOLDER_4"));
        assertTrue((Boolean) GameHarness.field(Hud.class, hud, "isOver"));
        assertNotNull(harness.image(Asset.UI_GAME_OVER));
        assertNotNull(harness.image(Asset.UI_PLAY_AGAIN));

        // Later frames submit nothing again.
        hud.playerScore = 70;
        // 200 ms of frames after game over, with a changed score.
        harness.frames(200);
        assertEquals(Long.valueOf(60), client.getScore("YOUR_LEADERBOARD_ID"));

        // Play again builds a new GameScreen at once and keeps the same song playing.
        harness.tap(harness.image(Asset.UI_PLAY_AGAIN));
        assertTrue(harness.game.getScreen() instanceof GameScreen);
        assertTrue(harness.game.getScreen() != screen);
        assertSame(song, harness.game.music);
        assertTrue(song.isPlaying());
    }

    @Test
    public void backReturnsToTheMenuAndStopsTheSong() {
        Music song = harness.game.music;
        // Back leaves the game in one frame, stops the song and clears game.music.
        harness.keyDown(KeyEvent.KEYCODE_BACK);
        harness.frame();
        assertTrue(harness.game.getScreen() instanceof MainMenuScreen);
        assertFalse(song.isPlaying());
        assertNull(harness.game.music);
    }

    @Test
    public void spawnDelayFallsFromFiveSecondsToOneOverTheFirstMinute() throws Exception {
        // Private, so it is called by reflection; its argument is the game's start time in
        // milliseconds.
        Method spawnDelay = GameScreen.class.getDeclaredMethod("spawnDelay", long.class);
        spawnDelay.setAccessible(true);
        long now = TimeUtils.millis();
        // The delay falls evenly from 5000 at the start to 1000 at 60 s: 3000 at 30 s, and it
        // stays at 1000 after that. The 20 ms margin allows for time passing between reading now
        // and the calls.
        assertEquals(5000, (long) spawnDelay.invoke(screen, now), 20);
        assertEquals(3000, (long) spawnDelay.invoke(screen, now - 30000), 20);
        assertEquals(1000, (long) spawnDelay.invoke(screen, now - 60000), 20);
        assertEquals(1000, (long) spawnDelay.invoke(screen, now - 600000), 20);
    }

    @Test
    public void healthBarStepsDownWithHitpoints() {
        // Each pair is hitpoints and bar index: bar 5 above 90, 4 from 71 to 90, 3 from 51 to 70,
        // 2 from 31 to 50, 1 from 11 to 30, and 0 at 10 or less, negatives included.
        int[][] steps = {{100, 5}, {91, 5}, {90, 4}, {71, 4}, {70, 3}, {51, 3}, {50, 2}, {31, 2}, {30, 1}, {11, 1}, {10, 0}, {-20, 0}};
        Asset[] bars = {Asset.UI_HEALTH0, Asset.UI_HEALTH1, Asset.UI_HEALTH2, Asset.UI_HEALTH3, Asset.UI_HEALTH4, Asset.UI_HEALTH5};
        for (int[] step : steps) {
            hud.setHealth(step[0]);
            assertSame("hitpoints " + step[0], harness.game.getAsset(bars[step[1]]), GameHarness.field(Hud.class, hud, "health"));
        }
    }

    @Test
    public void bulletHitsKillEnemiesOrTheHeroAndAreUsedOnce() {
        // This enemy only carries the plasma shots; it sits 1000 from the hero and from both
        // Pixies.
        Player enemy = onlyEnemyAt(1000, 0);
        Player other = new Pixie(stage, harness.game, new AiInput(player), enemy.getX(), enemy.getY() + 1000);
        players.add(other);

        // Two bullets on the Pixie (10 hitpoints) kill it once and are used up.
        Bullet bullet = ObjectPools.mkBullet(harness.game, other.getX(), other.getY(), 0, 0, 0);
        player.bullets.add(bullet);
        player.bullets.add(ObjectPools.mkBullet(harness.game, other.getX(), other.getY(), 0, 0, 0));
        // Two bullets on one Pixie count as a single kill, and a second call finds nothing left to
        // hit.
        assertEquals(1, Engine.detectBulletHits(players, player));
        assertFalse(players.contains(other));
        assertTrue(bullet.isUsed());
        assertFalse(player.bullets.contains(bullet));
        assertEquals(0, Engine.detectBulletHits(players, player));

        // Five plasma shots of 20 kill the 100-hitpoint hero, even when a kill follows in the tick.
        Player victim = new Pixie(stage, harness.game, new AiInput(player), enemy.getX(), enemy.getY() + 1000);
        players.add(victim);
        for (int i = 0; i < 5; i++) {
            enemy.bullets.add(ObjectPools.mkPlasma(harness.game, player.getX(), player.getY(), 0, 0, 0));
        }
        enemy.bullets.add(ObjectPools.mkPlasma(harness.game, victim.getX(), victim.getY(), 0, 0, 0));
        // -1 reports the hero's death, and it wins over the victim's kill counted in the same
        // call.
        assertEquals(-1, Engine.detectBulletHits(players, player));
        assertTrue(player.isUsed());
        // All six plasma shots are used and removed from the enemy's list.
        assertTrue(enemy.bullets.isEmpty());
    }
}
