/*
 * Signs in, creates a real-time room through the game's services, and captures the waiting-room
 * activity that this starts. Each test then drives the room on from that point.
 * startGameAndJoinAsThePeer returns the waiting room's OK result and opens object streams on the
 * peer's end of the participant socket. Through those streams a test plays the opponent, sending
 * Packet objects and reading the device's own. Other tests cover thread shutdown, player order and
 * cancelling.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.realtime.RealTimeSocket;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.talnoro.client.input.NetworkInput;
import com.talnoro.client.object.DevicePlayer;
import com.talnoro.client.object.NetworkPlayer;
import com.talnoro.client.object.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** The real-time room: created, through the waiting room, to a game over the room's sockets. */
@RunWith(RobolectricTestRunner.class)
public class RoomNativeTest {

    /**
     * Rebuilt before each test together with the room and the waiting room it started.
     */
    private GameHarness harness;
    /**
     * Holds the waiting room's request code and intent, so a test can send its result back later.
     */
    private ShadowActivity.IntentForResult waitingRoom;
    private Room room;

    @Before
    public void createRoomAndEnterTheWaitingRoom() {
        harness = GameHarness.toMainMenu();
        harness.tap(harness.image(Asset.MENU_SIGN_IN));
        harness.game.services.createRoom();
        room = harness.game.getRoom();
        waitingRoom = shadowOf(harness.activity).getNextStartedActivityForResult();
        assertEquals(10000, waitingRoom.requestCode);
        // Request code 10000 and the room id extra tie the started activity to the room the game
        // holds.
        assertEquals(room.getRoomId(), waitingRoom.intent.getStringExtra(GamesClient.EXTRA_ROOM_ID));
    }

    /** Starts the game from the waiting room; returns the peer's streams (out, then in). */
    private Object[] startGameAndJoinAsThePeer() throws Exception {
        // RESULT_OK from the waiting room is what starts the game; the frame lets GameScreen
        // become current.
        shadowOf(harness.activity).receiveResult(waitingRoom.intent, Activity.RESULT_OK, null);
        harness.frame();
        assertTrue(harness.game.getScreen() instanceof GameScreen);
        // Index 1 is the auto-matched opponent; index 0 is the local player.
        String peer = room.getParticipantIds().get(1);
        RealTimeSocket socket = harness.gamesClient().getPeerSocket(room.getRoomId(), peer);
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        // Flushing sends the stream header at once, because an ObjectInputStream on the game's
        // side blocks in its constructor until it reads that header.
        out.flush();
        return new Object[] {out, new ObjectInputStream(socket.getInputStream())};
    }

    @Test
    public void gameReadyStartsANetworkedGameThatFollowsThePeersPackets() throws Exception {
        Object[] streams = startGameAndJoinAsThePeer();
        ObjectOutputStream out = (ObjectOutputStream) streams[0];
        ObjectInputStream in = (ObjectInputStream) streams[1];
        // Packet fields are x, y and rotation, in that order, as the assertions below read them.
        out.writeObject(new Packet(300, 400, 45));
        out.flush();
        NetworkPlayer peer = harness.actor(NetworkPlayer.class);
        harness.until(() -> peer.getX() == 300, 3000);
        assertEquals(400, peer.getY(), 0);
        assertEquals(45, peer.getRotation(), 0);

        DevicePlayer device = harness.actor(DevicePlayer.class);
        harness.frames(100);
        // readObject blocks until the game has written a packet; the 100 frames give the device
        // player time to send one.
        Packet sent = (Packet) in.readObject();
        assertEquals(device.getX(), sent.x, 1);
        assertEquals(device.getY(), sent.y, 1);
    }

    @Test
    public void anObjectOtherThanAPacketIsRefused() throws Exception {
        ObjectOutputStream out = (ObjectOutputStream) startGameAndJoinAsThePeer()[0];
        out.writeObject(new Packet(300, 400, 45));
        out.flush();
        NetworkPlayer peer = harness.actor(NetworkPlayer.class);
        harness.until(() -> peer.getX() == 300, 3000);
        // A non-Packet object is written after a valid one; the peer must keep its last position
        // through the 300 frames that follow.
        out.writeObject(Integer.valueOf(5));
        out.flush();
        harness.frames(300);
        assertEquals(300, peer.getX(), 0);
        assertEquals(400, peer.getY(), 0);
    }

    /** The threads that NetworkInput runs, as they are now. */
    private static Set<Thread> networkThreads() {
        // Finds live threads with any stack frame whose class name begins with NetworkInput's
        // name, which includes its nested and anonymous classes.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(NetworkInput.class.getName())))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    @Test
    public void thePeerClosingItsStreamsEndsTheNetworkThreads() throws Exception {
        Set<Thread> before = networkThreads();
        Object[] streams = startGameAndJoinAsThePeer();
        Set<Thread> ours = new HashSet<Thread>();
        // Threads that existed before the game started are removed, so the wait ends only once two
        // new NetworkInput threads are running.
        harness.until(() -> {
            ours.addAll(networkThreads());
            ours.removeAll(before);
            return ours.size() == 2;
        }, 3000);
        ((ObjectOutputStream) streams[0]).close();
        ((ObjectInputStream) streams[1]).close();
        // Closing the peer's streams must let both threads end within the time limit.
        harness.until(() -> ours.stream().noneMatch(Thread::isAlive), 3000);
    }

    @Test
    public void theDeviceShipLeadsWhenTheLocalParticipantIsNotFirst() {
        // The far player is listed first and the local player second, yet the device player must
        // still be first in GameScreen's players list.
        harness.game.onGameReady(new Room("room_b", "player_far", harness.game.services.currentPlayerId()));
        harness.frame();
        List<Player> players = GameHarness.field(GameScreen.class, harness.game.getScreen(), "players");
        assertTrue(players.get(0) instanceof DevicePlayer);
        assertTrue(players.get(1) instanceof NetworkPlayer);
    }

    @Test
    public void aCancelledWaitingRoomLeavesTheRoomAndTheMenuStays() {
        GameHelperScreen menu = harness.game.getScreen();
        // A cancelled waiting room keeps the same menu instance and leaves the game with no room.
        shadowOf(harness.activity).receiveResult(waitingRoom.intent, Activity.RESULT_CANCELED, null);
        harness.frame();
        assertSame(menu, harness.game.getScreen());
        assertNull(harness.game.getRoom());
    }
}
