/*
 * Base for game data that writes itself to a string and reads back.
 */
package com.talnoro.client.data;

abstract class Data<T> {
	public abstract String serialize();
	public abstract void deserialize(String in);
	public abstract StateType type();
}
