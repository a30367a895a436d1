/*
 * Throttles outgoing State batches. Once the scheduled time has passed, the pending States are
 * serialized into one raw message and queued on every connection, in the direction the endpoint
 * selects. The list is then cleared, and the next send is scheduled 1000/packetsPerSecond ms
 * later.
 */
package com.talnoro.client.network;

import com.badlogic.gdx.utils.TimeUtils;
import com.talnoro.client.StatePool;
import com.talnoro.client.data.State;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher {
	private Endpoint endpoint;
	private int packetsPerSecond;

	private long nextDispatch = 0;

	public Dispatcher(int packetsPerSecond, Endpoint endpoint) {
		this.packetsPerSecond = packetsPerSecond;
		this.endpoint = endpoint;
	}
	
	public void handle(StatePool statePool, Connection connection, List<State> out) {
		List<Connection> c = new ArrayList<>();
		c.add(connection);		
		handle(statePool, c, out);	
	}
	public void handle(StatePool statePool, List<Connection> connections, List<State> out) {
		// nextDispatch starts at 0, so the first call sends at once. Calls before the next slot
		// leave out untouched, so States pile up until then.
		if (nextDispatch <= TimeUtils.millis()) {
			nextDispatch = dispatchEvents(statePool, endpoint, packetsPerSecond, connections, out);
		}
	}


	private static long dispatchEvents(StatePool statePool, Endpoint endpoint,
			int packetsPerSecond, List<Connection> connections, List<State> out) {
		if (out.size() > 0) {
			String message = State.toRawMessage(out);

			for (Connection c : connections) {
				if (endpoint == Endpoint.SERVER) {
					c.serverSendRawMessage(message);
				} else {
					c.clientSendRawMessage(message);
				}
			} 

			// Clear after sending all messages to all connections.
			out.clear();
		}

		// This uses integer division, so 30 per second gives 33 ms, above 1000 gives 0, and 0
		// throws ArithmeticException. The next slot is set even when nothing was sent.
		return TimeUtils.millis() + 1000/packetsPerSecond;
	}


	public static enum Endpoint {
		SERVER,
		CLIENT
	}
}
