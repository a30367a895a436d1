/*
 * Steers an actor on its own: it always moves, and while the player is not used it heads toward
 * the position Util.shortestDistance gives and shoots; otherwise it keeps one random heading and
 * holds fire.
 */
package com.talnoro.client.input;

import com.badlogic.gdx.math.Vector2;
import com.talnoro.client.Util;
import com.talnoro.client.object.Player;

public class AiInput extends Input {

  private final float scoutDir;
  private Player player;

  public AiInput(Player player) {
    // A heading in degrees in [0, 360), drawn once per instance.
    this.scoutDir = (float)(Math.random() * 360);
    this.player = player;
  }

  @Override
  public float targetDirection() {
    Vector2 ownPos = new Vector2(actor.getX(), actor.getY());
	Vector2 tgtPos = Util.shortestDistance(actor, player);
	return player.isUsed() 
		  ? scoutDir
		  : (tgtPos.sub(ownPos).angle() + 360) % 360;
  }

  @Override
  public boolean triggerMovement() {
	return true;
  }

  @Override
  public boolean triggerShooting() {
	return !player.isUsed();
  }
}
