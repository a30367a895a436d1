package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talnoro.client.data.StateType;
import com.talnoro.client.network.Connection;
import com.talnoro.client.object.DevicePlayer;
import com.talnoro.client.object.RemoteBullet;
import com.talnoro.client.object.RemotePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A single-player GameScreen made while the in-process server runs mirrors the server's world. */
@RunWith(RobolectricTestRunner.class)
public class MirrorNativeTest {

    private static <T> List<T> actors(GameHarness harness, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Actor actor : harness.game.getScreen().stage.getActors()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
        }
        return found;
    }

    @Test
    public void serverPlayersAndBulletsShowAsRemoteActors() {
        Server.start();
        Connection other = Server.connectLocalhost();
        GameHarness harness = GameHarness.toMainMenu();
        harness.tap(harness.image(Asset.MENU_SINGLEPLAYER));
        harness.until(() -> harness.game.getScreen() instanceof GameScreen, 5000);
        harness.until(() -> actors(harness, RemotePlayer.class).stream()
                .anyMatch(p -> p.getState().playerId() == other.playerId()), 5000);
        RemotePlayer otherPlayer = actors(harness, RemotePlayer.class).stream()
                .filter(p -> p.getState().playerId() == other.playerId()).findFirst().get();
        assertEquals(200, otherPlayer.getX(), 0.01);
        assertEquals(200, otherPlayer.getY(), 0.01);

        // The device player's own server state follows the device player.
        DevicePlayer device = actors(harness, DevicePlayer.class).get(0);
        harness.until(() -> actors(harness, RemotePlayer.class).stream().anyMatch(p -> p != otherPlayer
                && p.getState().type() == StateType.PLAYER && Math.abs(p.getX() - device.getX()) < 1), 5000);

        // Firing puts server bullets on screen; they leave once the server stops sending them.
        harness.touchDown(1405, 195);
        harness.until(() -> !actors(harness, RemoteBullet.class).isEmpty(), 5000);
        harness.touchUp(1405, 195);
        RemoteBullet bullet = actors(harness, RemoteBullet.class).get(0);
        harness.until(() -> bullet.getStage() == null, 6000);
        assertTrue(otherPlayer.getStage() != null);
    }
}
