/*
 * Object kinds with fixed integer codes used in serialized states; parseType maps a code back and
 * returns null when no kind matches.
 */
package com.talnoro.client.data;

public enum StateType {
	UNKNOWN(0),
    PLAYER(1),
    BULLET(2),
    DRONE(3),
    REAPER(4),
    PIXIE(5),
    SHADOW(6),
    BLADE(7),
    EMP(8),
    MISSILE(9);

    private final int i;

    private StateType(int i) {
        this.i = i;
    }

    public int getValue() {
        return i;
    }

    static StateType parseType(int in) {
        for(StateType t : StateType.values()) {
            if(t.getValue() == in) {
                return t;
            }
        }
        return null;
    }
}
