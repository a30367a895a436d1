/*
 * Shows an enemy explosion particle at a point and plays the explosion sound.
 */
package com.talnoro.client.object;

import com.talnoro.client.Asc;
import com.talnoro.client.Asset;

public class Explosion extends ParticleObject {

	public Explosion init(Asc game, float x, float y) {
		init(game.particles.explosionEnemy.obtain(), x, y);
		game.playAudio(Asset.SOUND_EXPLODE);
		return this;
	}
}
