/*
 * Places a smoke particle effect at a point and returns itself for chaining.
 */
package com.talnoro.client.object;

import com.talnoro.client.Asc;

public class SmokeEffect extends ParticleObject {

	public SmokeEffect init(Asc game, float x, float y) {
		init(game.particles.smoke.obtain(), x, y, false);
		return this;
	}
}
