package com.talnoro.client;

import com.talnoro.client.data.InputState;
import com.talnoro.client.data.State;
import com.talnoro.client.network.Connection;
import com.talnoro.client.network.Dispatcher;

import java.util.ArrayList;
import java.util.List;

public class GameMaster {

    /**
     * This is independent of Engine.ticksPerSecond; the 100 ms sleep below gives about this rate.
     */
    static final int ticksPerSecond = 10;

    private Connection connection;

    GameMaster(Connection connection) {
        this.connection = connection;
    }

    public void start() {
        final StatePool statePool = new StatePool(100);
        final Dispatcher dispatcher = new Dispatcher(ticksPerSecond, Dispatcher.Endpoint.CLIENT);
        final List<State> in = new ArrayList<State>();
        final List<State> out = new ArrayList<State>();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop never exits, and an interrupt is only printed.
                while (true) {

                    // 1) Process state queue (load state items into in)
                    in.clear();
                    connection.clientRead(statePool, in);

                    // 2) For every state object belonging to this player, add a turn-right input
                    // and put it on the output list
                    if (in.size() > 0) {
                        for (State s : in) {
                            if (s.playerId() == connection.playerId()) {
                                // Input is added to each of this player's states before it is
                                // dispatched.
                                s.addInput(InputState.TURN_RIGHT);
                                out.add(s);
                            }
                        }
                    }

                    // 3) dispatch the output states
                    dispatcher.handle(statePool, connection, out);

                    // 4) return any state objects we didn't use as outputs to the pool
                    for (State s : in) {
                        // States handed to the dispatcher stay out of the pool, so only unused
                        // ones are reused; contains() is a linear scan.
                        if (!out.contains(s)) {
                            statePool.enqueue(s);
                        }
                    }

                    // 5) Take short break and let other threads run
                    try {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "GM").start();
    }
}
