/*
 * Creates a red hit particle at a point and plays the hit sound.
 */
package com.talnoro.client.object;

import com.talnoro.client.Asc;
import com.talnoro.client.Asset;

public class BulletHit extends ParticleObject {

	public BulletHit init(Asc game, float x, float y) {
		// Completion is allowed, so the effect finishes and the object leaves the stage.
		init(game.particles.bulletRedHit.obtain(), x, y);
		game.playAudio(Asset.SOUND_HIT);
		return this;
	}
}
