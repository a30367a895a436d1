/*
 * Shows the spawn particle effect at a point, plays the spawn sound and returns itself.
 */
package com.talnoro.client.object;

import com.talnoro.client.Asc;
import com.talnoro.client.Asset;

public class Spawn extends ParticleObject {
	
	public Spawn init(Asc game, float x, float y) {
		init(game.particles.spawn.obtain(), x, y);
		game.playAudio(Asset.SOUND_SPAWN);
		return this;
	}
}
