/*
 * A pooled shockwave that sits still and grows a circular hitbox from nothing for a fixed
 * real-time span. While it grows, it deals EMP damage to whatever it overlaps.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.utils.Pool;
import com.talnoro.client.Asc;
import com.talnoro.client.Engine;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.data.StateType;

public class EMP extends MovingObject implements Pool.Poolable, Projectile {

	private final long duration = 1500;
	private long startTime;

	public EMP() {
		// The radius of 50 given here is replaced with 0 in init.
		super(0f, 0f, 0f, 50f, 0f, 0f, StateType.EMP);
	}

	@Override
	public void init(Asc game, float x, float y, float rotation, float velocityX, float velocityY) {
		super.init(game, x, y, rotation, velocityX, velocityY);
		this.hitbox.setRadius(0);
		// The lifetime is measured in wall-clock milliseconds rather than in state duration.
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public float targetVelocity() {
		return 0;
	}

	@Override
	protected void onAct(float delta) {
		if ( System.currentTimeMillis() - startTime >= duration ) {
			dispose();
		}
		// The radius grows by 500 per second. After about 1.5 s it is roughly 750.
		this.hitbox.setRadius(this.hitbox.radius + 500f * delta);
	}

	@Override
	public int damage(MovingObject target) {
		// The EMP is not disposed here, unlike Bullet, so a single EMP can damage several targets.
		return target.inflictDamage(Engine.EMPDamage, this);
	}

	@Override
	protected int inflictDamage(int amount, MovingObject source) {
		// Cannot be affected by damage
		return 0;
	}

	protected void dispose() {
		isUsed = true;
		this.remove();
		ObjectPools.freeEMP(this);
	}

	@Override
	public void reset() {
	}
}
