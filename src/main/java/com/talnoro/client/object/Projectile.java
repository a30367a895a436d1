package com.talnoro.client.object;

import com.talnoro.client.Asc;

public interface Projectile {
	public void init(Asc game, float x, float y, float rotation, float velocityX, float velocityY);
	
	/**
	 * Reports whether the projectile has been spent.
	 */
	public boolean isUsed();
	
	/** Check whether the projectile hits a particular target
	 * @param target the target object
	 * @return flag to denote hit
	 */
	public boolean hits(MovingObject target);
	
	/** Inflict the damage of the projectile on the target
	 * @param target the target object
	 * @return remaining hitpoints of target object
	 */
	public int damage(MovingObject target);
}
