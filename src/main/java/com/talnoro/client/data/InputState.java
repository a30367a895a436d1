/*
 * Input flags, each a distinct bit, so a set of inputs packs into one int bitmap.
 */
package com.talnoro.client.data;

public enum InputState {
	TURN_LEFT(1),
	TURN_RIGHT(1 << 1),
	PRIMARY_TRIGGER(1 << 2),
	SECONDARY_TRIGGER(1 << 3),
	MOVING(1 << 4);

	private final int i;
	
	private InputState(int i) {
		this.i = i;
	}	
	
	public int getValue() {
		return i;
	}	
	
	static InputState parseState(int in) {
		for(InputState t : InputState.values()) {
			if(t.getValue() == in) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * XOR cancels repeated flags, e.g. TURN_LEFT twice gives 0; the assert rejects left and right
	 * together.
	 */
	static int xor(InputState... inputs) {
		int res = 0;
		
		for(InputState in : inputs) {
			res ^= in.getValue();
		}

		assert (res & TURN_LEFT.i) == 0 || (res & TURN_RIGHT.i) == 0;
        return res;
	}
	
	public static int toDir(int inputs) {
		// Left wins when both turn bits are set.
		return (inputs & TURN_LEFT.i) != 0 ? -1 : (inputs & TURN_RIGHT.i) != 0 ? 1 : 0;
	}	
}
