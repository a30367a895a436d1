/*
 * Starts the in-process server, connects a second client over localhost, then opens a
 * single-player GameScreen through the menu. Server players appear as RemotePlayer actors, and
 * server bullets as RemoteBullet actors. The test waits on these through harness.until polling.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnoro.client.data.StateType;
import com.talnoro.client.network.Connection;
import com.talnoro.client.object.DevicePlayer;
import com.talnoro.client.object.RemoteBullet;
import com.talnoro.client.object.RemotePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A single-player GameScreen made while the in-process server runs mirrors the server's world. */
@RunWith(RobolectricTestRunner.class)
public class MirrorNativeTest {

    @Test
    public void serverPlayersAndBulletsShowAsRemoteActors() {
        // The server and the other connection must exist before the game screen is made, or there
        // is no world to mirror.
        Server.start();
        Connection other = Server.connectLocalhost();
        GameHarness harness = GameHarness.toMainMenu();
        harness.tap(harness.image(Asset.MENU_SINGLEPLAYER));
        harness.until(() -> harness.game.getScreen() instanceof GameScreen, 5000);
        harness.until(() -> harness.actors(RemotePlayer.class).stream()
                .anyMatch(p -> p.getState().playerId() == other.playerId()), 5000);
        RemotePlayer otherPlayer = harness.actors(RemotePlayer.class).stream()
                .filter(p -> p.getState().playerId() == other.playerId()).findFirst().get();
        // The server places a new player at (200, 200), as ServerTest also checks.
        assertEquals(200, otherPlayer.getX(), 0.01);
        assertEquals(200, otherPlayer.getY(), 0.01);

        // The device player's own server state follows the device player.
        DevicePlayer device = harness.actors(DevicePlayer.class).get(0);
        // A second RemotePlayer of type PLAYER within one unit of the device player's x is taken
        // as the device's own server state.
        harness.until(() -> harness.actors(RemotePlayer.class).stream().anyMatch(p -> p != otherPlayer
                && p.getState().type() == StateType.PLAYER && Math.abs(p.getX() - device.getX()) < 1), 5000);

        // Firing puts server bullets on screen; they leave once the server stops sending them.
        harness.touchDown(1405, 195);
        // The touch is held until a bullet appears; the release comes only afterwards.
        harness.until(() -> !harness.actors(RemoteBullet.class).isEmpty(), 5000);
        harness.touchUp(1405, 195);
        RemoteBullet bullet = harness.actors(RemoteBullet.class).get(0);
        // The bullet must leave the stage once the server stops sending it, while the other player
        // stays on stage.
        harness.until(() -> bullet.getStage() == null, 6000);
        assertTrue(otherPlayer.getStage() != null);
    }
}
