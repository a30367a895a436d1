/*
 * A pooled plasma projectile. It uses the BULLET state type but the plasma particle effect, plasma
 * damage and plasma lifetime. It hits once and then returns to its pool.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.talnoro.client.Asc;
import com.talnoro.client.Engine;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.data.StateType;

public class Plasma extends MovingObject implements Pool.Poolable, Projectile {

	public ParticleEffect plasmaEffect;

	public Plasma() {
		// The hitbox radius is 40, and every other value is set later in init.
		super(0f, 0f, 0f, 40f, 0f, 0f, StateType.BULLET);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		plasmaEffect.draw(batch);
	}

	@Override
	public void init(Asc game, float x, float y, float rotation, float velocityX, float velocityY) {
		super.init(game, x, y, rotation, velocityX, velocityY);
		// A fresh effect is taken each time the plasma is reused from the pool.
		this.plasmaEffect = game.particles.plasma.obtain();
		plasmaEffect.start();
		plasmaEffect.reset();
	}

	@Override
	protected void onAct(float delta) {
		this.plasmaEffect.setPosition(screenX(), screenY());
		this.plasmaEffect.update(delta);
		// This lifetime check runs after the effect has been moved and updated for the frame.
		if (getDuration() > Engine.plasmaProperties.duration) dispose();
	}

	@Override
	public float targetVelocity() {
		// 300 is the target speed, compared with 400 for Bullet.
		return 300f;
	}

	@Override
	public int damage(MovingObject target) {
		// The target's remaining hitpoints are returned, and the plasma is disposed after this
		// single hit.
		int hpLeft = target.inflictDamage(Engine.plasmaProperties.damage, this);
		dispose();
		return hpLeft;
	}

	@Override
	public int inflictDamage(int amount, MovingObject source) {
		// Returning 0 means that damage aimed at plasma has no effect on it.
		return 0;
	}

	protected void dispose() {
		// The object is marked used before it leaves the stage and goes back to the plasma pool.
		isUsed = true;
		this.remove();
		ObjectPools.freePlasma(this);
	}

	@Override
	public void reset() {
	}
}
