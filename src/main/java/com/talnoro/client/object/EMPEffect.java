/*
 * Plays the EMP sound and shows an EMP particle effect at a point.
 */
package com.talnoro.client.object;

import com.talnoro.client.Asc;
import com.talnoro.client.Asset;

public class EMPEffect extends ParticleObject {

	public EMPEffect init(Asc game, float x, float y) {
		game.playAudio(Asset.SOUND_EMP);
		init(game.particles.emp.obtain(), x, y);
		return this;
	}
}
