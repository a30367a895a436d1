package com.talnoro.client;

import java.io.Serializable;

/**
 * A peer's position and rotation, as NetworkInput writes and reads it on a room's socket.
 */
public class Packet implements Serializable {
	private static final long serialVersionUID = 1L;

	public final float x, y, rotation;

	public Packet(float x, float y, float rotation) {
		this.x = x;
		this.y = y;
		this.rotation = rotation;
	}
}
