/*
 * Covers State's text serialization, Connection's queues, Dispatcher's send interval and
 * StatePool's leasing. Each test builds its own objects. Connection keeps separate
 * server-to-client and client-to-server queues, and the tests read each one with a pool passed in.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.talnoro.client.data.InputState;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.network.Connection;
import com.talnoro.client.network.Dispatcher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/** State's text wire format, Connection, Dispatcher and StatePool. */
public class WireTest {

    @Test
    public void stateRoundTripsThroughItsTextFormat() {
        // The fields are set to fractional and negative values so that the round trip is checked
        // for more than plain integers.
        State sent = State.mkState(7, StateType.BULLET, 12.5f, -3.25f, 4f, 1999.5f, 0.125f);
        sent.addInput(InputState.TURN_LEFT, InputState.PRIMARY_TRIGGER);
        sent.health = 42;
        sent.duration = 250.5f;
        State read = State.mkState(0);
        read.deserialize(sent.serialize());
        // toString stands in for field-by-field equality, and the id must survive as well.
        assertEquals(sent.toString(), read.toString());
        assertEquals(sent.id(), read.id());

        State second = State.mkState(8, StateType.PLAYER);
        String message = State.toRawMessage(Arrays.asList(sent, second));
        assertEquals(sent.serialize() + second.serialize(), message);
        // A raw message is the states' serializations joined directly, one line for each state.
        assertEquals(2, message.split("\n").length);
    }

    private static String message(int playerId) {
        return State.toRawMessage(Arrays.asList(State.mkState(playerId, StateType.PLAYER)));
    }

    @Test
    public void connectionReadsOnlyTheLastTwoQueuedMessages() {
        Connection connection = new Connection();
        connection.serverSendRawMessage(message(1));
        connection.serverSendRawMessage(message(2));
        connection.serverSendRawMessage(message(3));
        List<State> read = new ArrayList<State>();
        connection.clientRead(new StatePool(10), read);
        // Of three queued server messages, the client reads only the last two, so player 1's
        // message is dropped.
        assertEquals(2, read.size());
        assertEquals(2, read.get(0).playerId());
        assertEquals(3, read.get(1).playerId());

        connection.clientSendRawMessage(message(4));
        read.clear();
        connection.clientRead(new StatePool(10), read);
        // A client's own message is not read back by the client; it is readable only on the server
        // side.
        assertEquals(0, read.size());
        connection.serverRead(new StatePool(10), read);
        assertEquals(4, read.get(0).playerId());
    }

    @Test
    public void aConnectionIsInitialisedOnce() throws Exception {
        Connection connection = new Connection();
        // A connection reports -1 until init gives it an id.
        assertEquals(-1, connection.playerId());
        connection.init(5);
        assertEquals(5, connection.playerId());
        // A second init throws and leaves the first id in place.
        assertThrows(Exception.class, () -> connection.init(6));
        assertEquals(5, connection.playerId());
    }

    @Test
    public void dispatcherSendsAtMostOnceAnInterval() throws Exception {
        Connection connection = new Connection();
        Dispatcher dispatcher = new Dispatcher(10, Dispatcher.Endpoint.CLIENT);
        StatePool pool = new StatePool(10);
        List<State> queue = new ArrayList<State>(Arrays.asList(State.mkState(1, StateType.PLAYER)));
        dispatcher.handle(pool, connection, queue);
        assertEquals(0, queue.size());
        queue.add(State.mkState(2, StateType.PLAYER));
        // Sent again before the interval has passed, the state stays queued.
        dispatcher.handle(pool, connection, queue);
        assertEquals(1, queue.size());
        Thread.sleep(120);
        // After sleeping 120, the interval has passed and the queue drains.
        dispatcher.handle(pool, connection, queue);
        assertEquals(0, queue.size());

        List<State> read = new ArrayList<State>();
        connection.serverRead(pool, read);
        // The server reads both states in the order they were sent.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(read.get(0).playerId(), read.get(1).playerId()));
    }

    @Test
    public void poolLeasesResetStatesUntilEmptyAndTakesThemBack() {
        StatePool pool = new StatePool(2);
        State first = pool.lease(3, StateType.BULLET);
        // A leased BULLET starts with health 1, against 100 for the PLAYER below.
        assertEquals(1, first.health);
        first.posX = 50;
        first.trash();
        State second = pool.lease();
        assertEquals(-1, second.playerId());
        assertEquals(StateType.UNKNOWN, second.type());
        // With capacity 2 and both states leased, a third lease throws.
        assertThrows(NoSuchElementException.class, pool::lease);

        int oldId = first.id();
        pool.enqueue(first);
        State again = pool.lease(4, StateType.PLAYER);
        // enqueue returns the same object to the pool, and leasing resets its id, position, health
        // and trash flag.
        assertSame(first, again);
        assertNotSame(oldId, again.id());
        assertEquals(0, again.posX, 0);
        assertEquals(100, again.health);
        assertEquals(false, again.isTrash());
    }
}
