/*
 * A pooled homing projectile that turns toward a Player target each frame. It draws a target
 * marker over that target and trails a particle effect. It loops a missile sound for its whole
 * life, and that sound stops when the missile is disposed on a hit or on timeout.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;
import com.talnoro.client.Engine;
import com.talnoro.client.GameSprite;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.Util;
import com.talnoro.client.data.StateType;

public class Missile extends MovingObject implements Pool.Poolable, Projectile {

	public ParticleEffect missileEffect;
	private GameSprite targetIcon;
	public Player target;

	public Missile() {
		super(0f, 0f, 0f, 40f, 0f, 0f, StateType.MISSILE);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		missileEffect.draw(batch);
		// The marker is drawn only while the target is still in play, and it sits at the target's
		// screen position.
		if (!target.isUsed()) targetIcon.draw(batch, target.screenX(), target.screenY());
	}


	@Override
	public void init(Asc game, float x, float y, float rotation, float velocityX, float velocityY) {
		super.init(game, x, y, rotation, velocityX, velocityY);
		this.targetIcon = new GameSprite(game.getAsset(Asset.UI_TARGET));
		this.missileEffect = game.particles.missile.obtain();
		missileEffect.start();
		missileEffect.reset();
		// Two sounds start together. Only SOUND_MISSILE is stopped in dispose.
		game.playAudio(Asset.SOUND_MISSILE);
		game.playAudio(Asset.SOUND_FIRE_MISSILE);
	}

	@Override
	public float targetVelocity() {
		return 0;
	}

	@Override
	public void act(float delta) {
		if (target != null) {
			// The heading turns by missileTurnSpeed times delta, in whichever direction is shorter
			// toward the angle from the missile to the target.
			float r = getRotation() + Engine.missileTurnSpeed * delta * Util.shortestRotateDirection(getRotation(), Util.shortestDistanceAngle(getX(), getY(), target.getX(), target.getY()));
			// This wraps the heading into [0, 360). For example, a result of -5 becomes 355.
			setRotation((r + 360) % 360);
		}
		// Steering happens before super.act, so the engine moves the missile along the new heading
		// within the same frame.
		super.act(delta);
	}

	@Override
	protected void onAct(float delta) {
		this.missileEffect.setPosition(screenX(), screenY());
		this.missileEffect.update(delta);
		if (getDuration() > Engine.missileProperties.duration) dispose();
	}

	@Override
	protected int inflictDamage(int amount, MovingObject source) {
		// Cannot be affected by damage
		return 0;
	}

	@Override
	public void reset() {
	}

	@Override
	public int damage(MovingObject target) {
		// The missile is disposed after one hit, and the target's remaining hitpoints are
		// returned.
		int hpLeft = target.inflictDamage(Engine.missileProperties.damage, this);
		dispose();
		return hpLeft;
	}

	protected void dispose() {
		isUsed = true;
		this.remove();
		ObjectPools.freeMissile(this);
		game.stopAudio(Asset.SOUND_MISSILE);
	}
}
