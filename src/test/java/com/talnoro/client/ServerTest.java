/*
 * Runs two clients against the in-process server and checks spawn position, the bot's turning,
 * moves, bullets and damage. await polls a connection until a read state matches, and absent waits
 * for a match that should never come. Every leased state goes back to the shared pool after each
 * read, so only copies outlive a poll.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talnoro.client.data.InputState;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.network.Connection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** The in-process server's round trip, through Server.start() and connectLocalhost(). */
public class ServerTest {

    /**
     * Shared by every read in this test; states are returned to it after each poll, so 100 is
     * enough.
     */
    private final StatePool pool = new StatePool(100);

    /** Reads the client's messages until one shows a state that matches; returns a copy of it. */
    private State await(Connection client, Predicate<State> match) {
        // Each await gives up after five seconds of polling.
        long end = System.currentTimeMillis() + 5000;
        List<State> read = new ArrayList<State>();
        while (System.currentTimeMillis() < end) {
            client.clientRead(pool, read);
            State found = null;
            for (State state : read) {
                // When several states in one read match, the last one wins.
                if (match.test(state)) found = state;
            }
            // The match is copied through its text form because the original returns to the pool
            // just below and may be reused.
            State copy = found == null ? null : State.mkState(0);
            if (found != null) copy.deserialize(found.serialize());
            for (State state : read) pool.enqueue(state);
            read.clear();
            if (copy != null) return copy;
            sleep(20);
        }
        throw new AssertionError("no such state arrived");
    }

    /** True when no message of the next second shows a state that matches. */
    private boolean absent(Connection client, Predicate<State> match) {
        // Returns true only if await's full five-second window passes with no match, which slows
        // the test by that much.
        sleep(300);
        try {
            await(client, match);
            return false;
        } catch (AssertionError e) {
            return true;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(Connection client, State state) {
        client.clientSendRawMessage(State.toRawMessage(Collections.singletonList(state)));
        // The pause gives the server time to apply the message before the next await.
        sleep(250);
    }

    @Test
    public void clientsMoveFireAndHitEachOther() {
        Server.start();
        Connection a = Server.connectLocalhost();
        Connection b = Server.connectLocalhost();
        State own = await(a, s -> s.type() == StateType.PLAYER && s.playerId() == a.playerId());
        assertTrue(a.playerId() >= 1);
        // Player ids go up by one per connection, in connection order.
        assertEquals(a.playerId() + 1, b.playerId());
        assertEquals(200, own.posX, 0.01);
        assertEquals(200, own.posY, 0.01);
        int otherId = await(a, s -> s.type() == StateType.PLAYER && s.playerId() == b.playerId()).id();

        // The GameMaster bot, the first to join, turns its player right.
        State bot = await(a, s -> s.type() == StateType.PLAYER && s.playerId() < a.playerId());
        // The bot's player id is below a's because it joined first; its dir must change to
        // something nonzero.
        assertNotEquals(0, await(a, s -> s.id() == bot.id() && s.dir != bot.dir).dir, 0);

        own.posX = 600;
        own.posY = 600;
        send(a, own);
        assertEquals(600, await(a, s -> s.id() == own.id()).posX, 0.01);

        own.addInput(InputState.PRIMARY_TRIGGER);
        send(a, own);
        State bullet = await(a, s -> s.type() == StateType.BULLET && s.playerId() == a.playerId());
        // A bullet fired from x 600 shows up further right, past 600.
        assertTrue(bullet.posX > 600);

        // Fired down from just above b's player, the bullet hits it on its first tick: 20 damage.
        own.posX = 200;
        // Facing 270 from (200, 290), just above b's player at (200, 200), the bullet hits on its
        // first tick and takes health from 100 to 80.
        own.posY = 290;
        own.dir = 270;
        send(a, own);
        assertEquals(80, await(a, s -> s.id() == otherId && s.health < 100).health);
        // Four more hits take 80 down to 0, and b's player then stops being sent.
        for (int shot = 0; shot < 4; shot++) {
            send(a, own);
        }
        assertTrue(absent(a, s -> s.id() == otherId));
        // The shooter takes no damage from its own bullets.
        assertEquals(100, await(a, s -> s.id() == own.id()).health);
    }
}
