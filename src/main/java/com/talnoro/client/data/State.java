/*
 * Mutable record of one game object's id, owner, type, pose, velocity, inputs, health and
 * duration, plus flags marking it dirty or discarded. Instances come from the mkState factories or
 * are recycled through reset, and both draw a fresh object id from a counter shared by all states.
 * serialize writes one semicolon-separated line that deserialize reads back field for field, and
 * updateFrom copies pose, input and health from a newer state.
 */
package com.talnoro.client.data;

import com.talnoro.client.Util;

import java.util.List;
import java.util.Locale;

public class State extends Data<State> {
	/**
	 * Shared across all instances; the first id handed out is 1.
	 */
	private static int idCounter = 0;
	public float dir = 0;
	public float velocityX = 0;
	public float velocityY = 0;
	public float posX = 0;
	public float posY = 0;
	public int inputBitmap = 0;
	public int health = 100;
	private boolean trash = false;
	public boolean dirty = true;
	public float duration = 0;
	private StateType type;
	private int objectId, playerId;

	private State(int objectId, int playerId, StateType type, float dir, float velocityX, float velocityY, float posX, float posY) {
		this.objectId = objectId;
		this.playerId = playerId;
		this.type = type;
		this.dir = dir;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.posX = posX;
		this.posY = posY;

		// BULLET and EMP start at 1 health; all other types keep 100.
		switch (type) {
			case PLAYER:
				health = 100;
				break;
			case MISSILE:
				break;
			case BULLET:
			case EMP:
				health = 1;
				break;
		}
	}

	public static State mkState(int playerId) {
		return mkState(playerId, StateType.UNKNOWN, 0, 0, 0, 0, 0);
	}

	public static State mkState(int playerId, StateType type) {
		return mkState(playerId, type, 0, 0, 0, 0, 0);
	}

	public static State mkState(int playerId, StateType type, float velocityX, float velocityY) {
		return mkState(playerId, type, 0, velocityX, velocityY, 0, 0);
	}

	public static State mkState(int playerId, StateType type, float dir, float velocityX, float velocityY, float posX, float posY) {
		return new State(++idCounter, playerId, type, dir, velocityX, velocityY, posX, posY);
	}

	public void reset(int playerId, StateType type) {
		this.objectId = ++idCounter;
		this.playerId = playerId;
		this.type = type;
		this.dir = 0;
		this.velocityX = 0;
		this.velocityY = 0;
		this.posX = 0;
		this.posY = 0;
		this.inputBitmap = 0;

		// Unlike the constructor, types other than PLAYER, BULLET and EMP keep the health the
		// recycled object already had.
		switch (type) {
			case PLAYER:
				health = 100;
				break;
			case MISSILE:
				break;
			case BULLET:
			case EMP:
				health = 1;
				break;
		}

		this.trash = false;
		this.dirty = true;
		this.duration = 0;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	public int playerId() {
		return playerId;
	}

	public boolean isTrash() {
		return trash;
	}

	public void trash() {
		this.trash = true;
	}

	public int id() {
		return objectId;
	}

	public void resetInput() {
		inputBitmap = 0;
	}

	public int addInput(InputState... inputs) {
		// ORs the combined flags into the bitmap, keeping earlier inputs, and returns the new
		// bitmap.
		return inputBitmap |= InputState.xor(inputs);
	}

	public void setType(StateType type) {
		this.type = type;
	}

	public StateType type() {
		return type;
	}

	public String serialize() {				
		// Locale.US forces a dot as decimal separator so parseFloat can read the text back; the
		// trailing newline separates states in toRawMessage.
		return String.format(Locale.US, "%d;%d;%d;%d;%d;%.4f;%.4f;%.4f;%.4f;%.4f;%.2f\n", objectId, playerId, type.getValue(), inputBitmap, health, dir, posX, posY, velocityX, velocityY, duration);
	}

	public void deserialize(String in) {
		// Expects fields in serialize's order; parseFloat ignores the trailing newline on the last
		// field.
		String[] data = in.split("[;]");
		int offset = 0;
		objectId = Integer.parseInt(data[offset++]);
		playerId = Integer.parseInt(data[offset++]);
		// parseType gives null for an unknown code.
		type = StateType.parseType(Integer.parseInt(data[offset++]));
		inputBitmap = Integer.parseInt(data[offset++]);
		health = Integer.parseInt(data[offset++]);
		dir = Float.parseFloat(data[offset++]);
		posX = Float.parseFloat(data[offset++]);
		posY = Float.parseFloat(data[offset++]);
		velocityX = Float.parseFloat(data[offset++]);
		velocityY = Float.parseFloat(data[offset++]);
		duration = Float.parseFloat(data[offset++]);
	}

	public static String toRawMessage(List<State> out) {
		// Joins each state's newline-ended line into one message.
		StringBuffer buffer = new StringBuffer();

		for (State d : out) {
			buffer.append(d.serialize());
		}

		return buffer.toString();
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "o#:%d p#:%d t:%s i:%d h:%d dir:%.4f x:%.4f y:%.4f vx:%.4f vy:%.4f d:%.2f", objectId, playerId, type.toString(), inputBitmap, health, dir, posX, posY, velocityX, velocityY, duration);
    }

	public float velocityMagnitude() {
		return (float) Util.hypotenuse(velocityX, velocityY);
	}

	public void updatePositionFrom(State newState) {
		// Marks the state changed; id, type, trash and duration are left alone.
		dirty = true;
		dir = newState.dir;
		posX = newState.posX;
		posY = newState.posY;
		velocityX = newState.velocityX;
		velocityY = newState.velocityY;
	}

	public void updateFrom(State newState) {
		updatePositionFrom(newState);
		inputBitmap = newState.inputBitmap;
		health = newState.health;
	}

	public boolean hasInput(InputState input) {
		// True if this flag's bit is set, whatever other inputs are present.
		return (inputBitmap & input.getValue()) != 0;
	}

    public void scaleVelocity(float scale) {
		velocityX = velocityX * scale;
		velocityY = velocityY * scale;
    }
}
