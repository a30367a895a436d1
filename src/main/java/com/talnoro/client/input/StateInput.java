/*
 * Exposes the position and direction of a stored State through getX, getY and getRotation. As a
 * steering input it never moves or shoots and always reports heading 0.
 */
package com.talnoro.client.input;

import com.talnoro.client.data.State;

public class StateInput extends Input {

  private final State state;

  public StateInput(State state) {
    this.state = state;
  }

  public State state() {
    return state;
  }

  public float getX() {
	  return state.posX;
  }
  
  public float getY() {
	  return state.posY;
  }
  
  public float getRotation() {
	  return state.dir;
  }
  
	@Override
	public float targetDirection() {
		return 0;
	}

	@Override
	public boolean triggerMovement() {
		return false;
	}
	@Override
	public boolean triggerShooting() {
		return false;
	}
}
