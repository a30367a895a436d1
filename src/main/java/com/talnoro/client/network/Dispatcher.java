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
	
	public void handle(StatePool statePool, Connection zeConnection, List<State> zeQueue) {
		List<Connection> c = new ArrayList<>();
		c.add(zeConnection);		
		handle(statePool, c, zeQueue);	
	}
	public void handle(StatePool statePool, List<Connection> zeConnections, List<State> zeQueue) {
		// Dispatch happens at most once per interval, and only when called.
		if (nextDispatch <= TimeUtils.millis()) {
			nextDispatch = dispatchEvents(statePool, endpoint, packetsPerSecond, zeConnections, zeQueue);
		}
	}


	private static long dispatchEvents(StatePool statePool, Endpoint endpoint,
			int packetsPerSecond, List<Connection> zeConnections, List<State> out) {
		// An empty queue sends nothing but still schedules the next dispatch.
		if (out.size() > 0) {
			// One serialized string is shared by all connections.
			String zeState = State.toRawMessage(out);

			for (Connection c : zeConnections) {
				if (endpoint == Endpoint.SERVER) {
					c.serverSendRawMessage(zeState);
				} else {
					c.clientSendRawMessage(zeState);
				}
			} 

			// Clear after sending all messages to all connections.
			out.clear();
		}

		// This uses integer division: 30 packets per second gives 33 ms. A value of 0 throws
		// ArithmeticException.
		return TimeUtils.millis() + 1000/packetsPerSecond;
	}


	public static enum Endpoint {
		SERVER,
		CLIENT
	}
}
