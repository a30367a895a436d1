/*
 * Drives several Thruster instances taken from a pool as a single thruster, forwarding every
 * update, animation change and draw to each of them in turn.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talnoro.client.Asc;
import com.talnoro.client.Effect;
import com.talnoro.client.ObjectPools;

public class MultiThruster implements ThrusterInterface {

	private Thruster[] thrusters;

	public MultiThruster(Asc game, int count, float x, float y, float gap, float offset, Effect effect) {
		this.thrusters = new Thruster[count];
		for (int i = 0; i < count; i++) {
			// The side offset is -(gap/count) + i*gap. For example, count 2 and gap 20 give
			// offsets of -10 and 10. Each thruster gets its own particle effect from the Effect.
			this.thrusters[i] = ObjectPools.thrusters.obtain().init(game, x, y, -(gap/count) + (i * gap), offset, effect.obtain());
		}
	}

	public void update(float delta, float rotation, float playerX, float playerY) {
		for (Thruster t: thrusters) {
			t.update(delta, rotation, playerX, playerY);
		}
	}

	public void changeAnimation(float low, float high, float duration) {
		for (Thruster t: thrusters) {
			t.changeAnimation(low, high, duration);
		}
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		for (Thruster t: thrusters) {
			t.draw(batch, parentAlpha);
		}
	}

}
