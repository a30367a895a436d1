/*
 * Shows a blue bullet-hit particle effect at a point and plays the player-hit sound.
 */
package com.talnoro.client.object;

import com.talnoro.client.Asc;
import com.talnoro.client.Asset;

public class PlayerHit extends ParticleObject {
	
	public PlayerHit init(Asc game, float x, float y) {
		init(game.particles.bulletBlueHit.obtain(), x, y);
		game.playAudio(Asset.SOUND_PLAYER_HIT);
		return this;
	}
}
