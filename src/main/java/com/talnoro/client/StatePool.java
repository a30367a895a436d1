package com.talnoro.client;

import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Fixed-size pool. lease throws NoSuchElementException once it is empty, and enqueue asserts the
 * pool never grows past its initial size.
 */
public class StatePool {
	private final Queue<State> queue = new LinkedList<State>();
	private final int initialSize;
	
	public StatePool(int poolSize) {
		this.initialSize = poolSize;
		while (poolSize > 0) {
			poolSize -= 1;
			queue.add(State.mkState(0));
		}
	}
	
	public State lease(int playerId, StateType state) {
		State s = lease();
		// A reset to the real type, not only setType, so that the type's health is set too.
		s.reset(playerId, state);
		return s;
	}
	
	public State lease() {
		State s = queue.remove();
		// Cleared to id −1 and UNKNOWN. The two-argument lease then resets it to the real values.
		s.reset(-1, StateType.UNKNOWN);
		return s;
	}
	
	public void enqueue(State state) {
		queue.add(state);
		assert(queue.size() <= initialSize);
	}
}
