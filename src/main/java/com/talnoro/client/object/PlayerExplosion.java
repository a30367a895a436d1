/*
 * Plays the explosion sound and shows the player explosion particle at a point, as a self-removing
 * stage object.
 */
package com.talnoro.client.object;

import com.talnoro.client.Asc;
import com.talnoro.client.Asset;

public class PlayerExplosion extends ParticleObject {

	public PlayerExplosion init(Asc game, float x, float y) {
		init(game.particles.explosion.obtain(), x, y);
		game.playAudio(Asset.SOUND_EXPLODE);
		return this;
	}
}
