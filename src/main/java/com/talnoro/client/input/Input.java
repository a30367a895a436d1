/*
 * Subclasses report a heading in degrees and whether to move or shoot, for the actor set by
 * setActor; getActors returns a new empty list unless overridden.
 */
package com.talnoro.client.input;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

public abstract class Input {

  protected Actor actor;

  public void setActor(Actor a) {
    actor = a;
  }

  public List<Actor> getActors() {
    return new ArrayList<>();
  }

  abstract public float targetDirection();
  abstract public boolean triggerMovement();
  abstract public boolean triggerShooting();

}
