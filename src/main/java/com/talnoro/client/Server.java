/*
 * Runs an in-process game server on its own thread. About every 100 ms the loop admits queued
 * connections as new player states, gathers the states clients sent, and ticks the world. A tick
 * merges incoming states, moves everything, applies hits and removes trashed states. The surviving
 * states then go to the Dispatcher for sending. All states come from one StatePool of 100 and go
 * back to it when removed or merged.
 */
package com.talnoro.client;

import com.badlogic.gdx.utils.TimeUtils;
import com.talnoro.client.data.InputState;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.network.Connection;
import com.talnoro.client.network.Dispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Server {

	static final int packetsPerSecond = 10;
	static final int ticksPerSecond = 10;
	
	/**
	 * A concurrent queue, because connectLocalhost can add connections from any thread while the
	 * server thread polls them.
	 */
	static final Queue<Connection> joinQueue = new ConcurrentLinkedQueue<Connection>();
	static int playerIdCounter = 0;

	public static void start() {
		new GameMaster(connectLocalhost()).start();
		
		final StatePool statePool = new StatePool(100);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A fixed 100 ms sleep after each loop's work, so the loop runs at most about 10
				// times a second.
				final long tickSleep = 100;
				
				Dispatcher dispatcher = new Dispatcher(packetsPerSecond, Dispatcher.Endpoint.SERVER);
				List<State> serverWorldState = new ArrayList<State>();
				List<Connection> connections = new ArrayList<Connection>();
				List<State> readBuffer = new ArrayList<State>();
				List<State> writeQueue = new ArrayList<State>();
				
				Long last = TimeUtils.millis();
				
				// Any exception from a step ends the loop and the server thread once the stack
				// trace is printed; an interrupted sleep only prints and continues.
				try {
					while (true) {
						listen(statePool, connections, serverWorldState, readBuffer);
					
						readEvents(statePool, connections, readBuffer);
					
						Long now = TimeUtils.millis();
						// Elapsed time is passed in seconds; for example, 105 ms gives 0.105.
						tick((now - last) / 1000f, statePool, readBuffer, writeQueue, serverWorldState);
						last = now;
						
						dispatcher.handle(statePool, connections, writeQueue);
						try {
							Thread.sleep(tickSleep);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "server").start();
	}

	private static void listen(StatePool statePool, List<Connection> connections, List<State> worldState, List<State> readQueue) throws Exception {
		while (true) {
			Connection newConnection = joinQueue.poll();
			if (newConnection == null) break;
			
			// Pre-increment, so the first player gets id 1.
			int playerId = ++playerIdCounter;
			State player = spawnPlayer(statePool, playerId);
			player.posX = 200;
			player.posY = 200;
			// The spawned player enters through the read buffer. No world state has its id yet, so
			// the next consumeReadBufferToWorldState appends it.
			readQueue.add(player);
			
			newConnection.init(playerId);
			connections.add(newConnection);
		}
	}

	private static State spawnPlayer(StatePool statePool, int playerId) {
		return statePool.lease(playerId, StateType.PLAYER);
	}

	private static void readEvents(StatePool statePool, List<Connection> connections, List<State> in) {
		List<State> states = new ArrayList<State>();
		for (Connection c : connections) {
			c.serverRead(statePool, states);
			for (State s : states) {
				in.add(s);
			}
			states.clear();
		}
	}

	private static void tick(float delta, StatePool statePool, List<State> readBuffer, List<State> out, List<State> worldState) {
		consumeReadBufferToWorldState(statePool, worldState, readBuffer);
		
		// Moves every state. A failed update only marks the state as trash, so these iterations
		// never modify the list.
		Iterator<State> moveIterator = worldState.iterator();
		while (moveIterator.hasNext()) {
			State s = moveIterator.next();
			if (!Engine.updateStatePosition(delta, s)) {
				s.trash();
			}
		}
		
		moveIterator = worldState.iterator();
		while (moveIterator.hasNext()) {
			State s = moveIterator.next();
			if (!s.isTrash()) {
				State collision = Engine.findCollision(worldState, s);
				if (collision != null) {
					// A hit player loses bullet damage and is trashed at zero health or less; a
					// bullet that hits anything is trashed.
					switch (s.type()) {
					case PLAYER: {
						s.health -= Engine.bulletProperties.damage;
						if (s.health <= 0) {
							s.trash();
						}
						
						Util.p("Player hit, hp left: " + Integer.toString(s.health));
						break;
					}
					case BULLET: {
						s.trash();
						Util.p("Bullet hit " + s.toString());
						break;
					}

					default:
						// unreachable
						assert(false);
					}
				}
			}
		}
		
		// Trashed states are removed through the iterator and returned to the pool. The rest go to
		// out for the dispatcher.
		Iterator<State> si = worldState.iterator();
		while (si.hasNext()) {
			State s = si.next();
			if (s.isTrash()) {
				Util.p("remove state " + s.toString());
				si.remove();
				statePool.enqueue(s);
			} else {
				out.add(s);
			}
		}
	} 
	
	private static void consumeReadBufferToWorldState(StatePool statePool, List<State> worldState, List<State> readBuffer) {
		Iterator<State> it = readBuffer.iterator();
		while (it.hasNext()) {
			State s = it.next();
			
			boolean foundMatch = false;
			// Matched by id: the world state copies the incoming one and the incoming state goes
			// back to the pool. A bullet may be appended to worldState, which is safe only because
			// the break follows at once and ends the iteration.
			for (State oldState : worldState) {
				if (oldState.id() != s.id()) continue;
				
				oldState.updateFrom(s);
				statePool.enqueue(s);
				
				foundMatch = true;
				
				if (oldState.type() == StateType.PLAYER && oldState.hasInput(InputState.PRIMARY_TRIGGER)) {
					worldState.add(spawnBullet(statePool, oldState));
				}
				break;
			}
			
			if (!foundMatch) {
				worldState.add(s);
			}
			
			// Every incoming state is removed, so the buffer is empty when the method ends.
			it.remove();
		}
		
		assert(readBuffer.size() == 0);
	}
	
	private static State spawnBullet(StatePool statePool, State playerState) {
		// The bullet carries the firing player's id, starts at the player's position and is marked
		// as moving.
		State state = statePool.lease(playerState.playerId(), StateType.BULLET);
		state.updatePositionFrom(playerState);
		state.addInput(InputState.MOVING);
		return state;
	}
	
	/**
	 * The connection is only queued; listen gives it a player id on the server thread's next loop.
	 */
	public static Connection connectLocalhost() {
		Connection connection = new Connection();
		joinQueue.add(connection);
		return connection;
	}
}
