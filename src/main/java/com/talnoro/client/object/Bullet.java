/*
 * A pooled projectile that carries a red flight particle effect along with it. The effect is drawn
 * and advanced each frame at the bullet's screen position. It hits a target once and then returns
 * itself to its pool, or returns when its lifetime runs out.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.talnoro.client.Asc;
import com.talnoro.client.Engine;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.data.StateType;

public class Bullet extends MovingObject implements Pool.Poolable, Projectile {

	public ParticleEffect ballEffect;

	public Bullet() {
		// The hitbox radius is 40. Position, rotation and velocity are all left at zero here,
		// because init sets them each time the bullet is taken from the pool.
		super(0f, 0f, 0f, 40f, 0f, 0f, StateType.BULLET);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		ballEffect.draw(batch);
	}


	@Override
	public void init(Asc game, float x, float y, float rotation, float velocityX, float velocityY) {
		super.init(game, x, y, rotation, velocityX, velocityY);
		// A fresh effect is obtained on every reuse, so an effect from a previous flight is not
		// carried over.
		this.ballEffect = game.particles.bulletRedFly.obtain();
		ballEffect.start();
		ballEffect.reset();
	}

	@Override
	protected void onAct(float delta) {
		this.ballEffect.setPosition(screenX(), screenY());
		this.ballEffect.update(delta);
		// The lifetime limit comes from the engine's bullet properties and is checked after the
		// effect has been moved and updated.
		if (getDuration() > Engine.bulletProperties.duration) dispose();
	}

	@Override
	public float targetVelocity() {
		return 400;
	}

	@Override
	public int damage(MovingObject target) {
		// The target's remaining hitpoints are handed back to the caller. The bullet is disposed
		// right after, so it can damage only one target.
		int hpLeft = target.inflictDamage(Engine.bulletProperties.damage, this);
		dispose();
		return hpLeft;
	}

	@Override
	public int inflictDamage(int amount, MovingObject source) {
		// Returning 0 means that damage aimed at a bullet has no effect on it.
		return 0;
	}

	protected void dispose() {
		// The isUsed flag is set first, so callers checking isUsed() skip the bullet once it is
		// off the stage and back in the pool.
		isUsed = true;
		this.remove();
		ObjectPools.freeBullet(this);
	}

	@Override
	public void reset() {
	}
}
