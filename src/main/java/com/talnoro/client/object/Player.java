/*
 * A ship steered by an Input. On each frame it fires from the input trigger, shows smoke while
 * below half health, and charges a shield whenever it has not fired for a while. DevicePlayer
 * fires bullets and other players fire plasma. Missiles are fired from outside through
 * fireMissile. When the shield is full it can be emitted as an EMP that restores full health.
 * Every projectile it fires is added to the bullets list and to the stage.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.TimeUtils;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;
import com.talnoro.client.Engine;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.Util;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.input.Input;

import java.util.ArrayList;
import java.util.List;

public class Player extends MovingObject {

	/**
	 * This is the number of milliseconds between shots. A value of 0 turns off the primary weapon.
	 */
	private final long shootDelay;
	private final long missileCooldown = 2000;
	/**
	 * Both timers start at construction. The first shot and the first shield regeneration wait for
	 * their delays, and the first missile can only fire after 2000 ms.
	 */
	private long lastShotTime = TimeUtils.millis();
	private long lastMissileShotTime = TimeUtils.millis();
	public List<Projectile> bullets = new ArrayList<>();
	/**
	 * This vector has length 40. Each shot rotates it to the player's rotation, so projectiles
	 * spawn 40 units out from the centre in the direction the player faces.
	 */
	private final Vector2 weaponOffset = new Vector2(0, 40);

	protected Input input;
	protected Stage stage;
	protected long shieldRegenerationWait = 2000;
	protected long shieldChargeSize = 15000;
	/**
	 * The charge grows by 1000 per second while regenerating. The shield is full once the charge
	 * reaches shieldChargeSize, which takes 15 s at first.
	 */
	protected long shield = 0;
	private boolean isCharging = false;
	private SmokeEffect damageEffect = null;
	private final int fullHealth;
	protected int hitpoints;

	public Player(Stage stage, Asc game, Input input, float posX, float posY) {
		this(StateType.PLAYER, stage, game, input, posX, posY);
	}

	public Player(StateType stateType, Stage stage, Asc game, Input input, float posX, float posY) {
		super(game, posX, posY, 0f, 60f, 0f, 0f, stateType);
		// For example, 4 shots per second gives a delay of 250 ms. 0 shots per second gives a
		// delay of 0 rather than a division by zero.
		this.shootDelay = (Engine.getProperties(stateType).shotsPerSecond == 0) ? 0 : (long) (1000f / Engine.getProperties(stateType).shotsPerSecond);
		// The input is bound to this player before it is stored.
		input.setActor(this);
		this.stage = stage;
		this.input = input;
		this.fullHealth = Engine.getProperties(stateType).health;
		this.hitpoints = fullHealth;
	}

	public Input getInput() {
		return this.input;
	}

	protected boolean isCharging() {
		// This reports false once the shield is full, even if the flag has not been cleared yet.
		return !hasShield() && this.isCharging;
	}

	@Override
	public boolean primaryTrigger() {
		return this.input.triggerShooting();
	}

	private Actor shoot() {
		long now = TimeUtils.millis();
		Actor actor = null;
		// A shot fires only when more than shootDelay ms have passed since the last shot. Firing
		// resets lastShotTime, which also pauses shield regeneration.
		if (shootDelay > 0 && now > lastShotTime + shootDelay) {
			lastShotTime = now;
			State s = getState();
			weaponOffset.setAngle(getRotation());
			// The projectile starts with the player's current velocity.
			Bullet bullet = ObjectPools.mkBullet(game, getX() + weaponOffset.x, getY() + weaponOffset.y, getRotation(), s.velocityX, s.velocityY);
			this.bullets.add(bullet);
			game.playAudio(Asset.SOUND_SHOOT);
			actor = bullet;
		}
		return actor;
	}

	private Actor plasma() {
		long now = TimeUtils.millis();
		Actor actor = null;
		if (shootDelay > 0 && now > lastShotTime + shootDelay) {
			lastShotTime = now;
			State s = getState();
			weaponOffset.setAngle(getRotation());
			Plasma bullet = ObjectPools.mkPlasma(game, getX() + weaponOffset.x, getY() + weaponOffset.y, getRotation(), s.velocityX, s.velocityY);
			this.bullets.add(bullet);
			game.playAudio(Asset.SOUND_SHOOT);
			actor = bullet;
		}
		return actor;
	}

	public boolean missileReady() {
		// This is a 2000 ms cooldown that is timed separately from the primary weapon.
		return TimeUtils.millis() > lastMissileShotTime + missileCooldown;
	}

	public void fireMissile(Player target) {
		// A player that has been destroyed cannot fire.
		if (missileReady() && !isUsed()) {
			lastMissileShotTime = TimeUtils.millis();
			State s = getState();
			weaponOffset.setAngle(getRotation());
			Missile missile = ObjectPools.mkMissile(game, getX() + weaponOffset.x, getY() + weaponOffset.y, getRotation(), s.velocityX, s.velocityY, target);
			this.bullets.add(missile);
			game.playAudio(Asset.SOUND_SHOOT);
			// Unlike shoot() and plasma(), this adds the missile to the stage directly.
			stage.addActor(missile);
		}
	}

	private Actor explode() {
		return ObjectPools.explosions.obtain().init(game, getX(), getY());
	}

	private Actor hit(MovingObject source) {
		// The hit effect is placed at the source's position, and the effect type depends on
		// whether this player's state type is PLAYER.
		return getState().type() == StateType.PLAYER ?
				ObjectPools.playerHits.obtain().init(game, source.getX(), source.getY()) :
				ObjectPools.bulletHits.obtain().init(game, source.getX(), source.getY());
	}

	public int getHitpoints() {
		return hitpoints;
	}

	public int rotationDirection() {
		int direction = 0;

		float targetRotation = input.targetDirection();
		float currentRotation = getRotation();

		assert targetRotation <  360f;
		assert targetRotation >= 0f;
		assert currentRotation < 360f;
		assert currentRotation >= 0f;

		// Differences of 2 degrees or less produce no turn, which keeps the ship from jittering
		// around its target heading. The ship turns only while movement is triggered.
		if (Math.abs(targetRotation - currentRotation) > 2) {
			if ( input.triggerMovement() ) {
				direction = Util.shortestRotateDirection(currentRotation, targetRotation);
			}
		}

		return direction;
	}

	@Override
	public float targetVelocity() {
		// The ship moves toward 100 while movement is held, and toward 0 otherwise.
		return (input.triggerMovement()) ? 100f : 0f;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (damageEffect != null) {
			damageEffect.draw(batch, parentAlpha);
		}
		super.draw(batch, parentAlpha);
	}

	protected long getShootDelay() {
		return shootDelay;
	}

	protected long millisToNextShot() {
		// This goes negative once a shot is ready.
		return lastShotTime + shootDelay - TimeUtils.millis();
	}

	private boolean isSmoking() {
		// Integer division applies here. With a fullHealth of 100, smoke starts at 49 hitpoints.
		return this.hitpoints < this.fullHealth / 2;
	}

	@Override
	protected void onAct(float delta) {

		if (primaryTrigger()) {
			Actor actor;
			// DevicePlayer fires bullets. Every other player fires plasma.
			if (this instanceof DevicePlayer) {
				actor = shoot();
			}
			else {
				actor = plasma();
			}
			// The weapon methods return null during cooldown, and nothing is added to the stage in
			// that case.
			if (actor != null) stage.addActor(actor);
		}

		if (damageEffect == null && isSmoking()) {
			// A smoke effect is attached only once, on the first frame below half health.
			this.damageEffect = ObjectPools.smokeEffects.obtain().init(game, screenX(), screenY());
		}
		else if (damageEffect != null) {
			if (!isSmoking()) {
				// The reference is dropped when health recovers, for example after emitShield, so
				// the next drop below half attaches a new smoke effect.
				this.damageEffect = null;
			} else {
				// The smoke is positioned with getX()/getY() here, although the first attach used
				// screen coordinates.
				this.damageEffect.setPosition(getX(), getY());
				this.damageEffect.act(delta);
			}
		}

		// Regenerate shield
		if (!hasShield() && TimeUtils.millis() - lastShotTime > shieldRegenerationWait) {
			// Charging starts only after 2000 ms without firing and continues until the shield is
			// full. The charge sound plays only on the first frame of charging, and only for Ship
			// instances.
			this.shield += 1000f * delta;
			if (! this.isCharging && this instanceof Ship) game.playAudio(Asset.SOUND_CHARGE);
			this.isCharging = true;
		} else if (this.isCharging) {
			// Charging stops either because the shield is full or because a shot was fired. Only
			// the first case plays the power-up sound.
			this.isCharging = false;
			if (hasShield() && this instanceof Ship )  game.playAudio(Asset.SOUND_POWERUP);
		}
	}

	public boolean hasShield() {
		return shield >= shieldChargeSize;
	}

	/**
	 * Emitting resets the charge and raises the next threshold by 10000 (15000, then 25000). It
	 * restores full health and releases an EMP together with its visual effect at the player's
	 * position.
	 */
	public void emitShield() {
		if (hasShield()) {
			this.shield = 0l;
			this.shieldChargeSize += 10_000l;
			this.hitpoints = this.fullHealth;
			EMP bullet = ObjectPools.mkEMP(game, getX(), getY());
			this.bullets.add(bullet);
			stage.addActor(bullet);
			stage.addActor(ObjectPools.empEffects.obtain().init(game, getX(), getY()));
		}
	}

	@Override
	public int inflictDamage(int amount, MovingObject source) {
		hitpoints -= amount;
		// The hitpoints are read before any shield rescue, and the value can be negative.
		int hp = hitpoints;

		// A hit effect is shown at the source for every hit, whether or not it is fatal.
		stage.addActor(hit(source));

		if (hitpoints <= 0) {
			// Only a DevicePlayer with a full shield survives a fatal hit. emitShield restores
			// health, so the returned value is refreshed to that full health.
			if (hasShield() && this instanceof DevicePlayer) {
				emitShield();
				hp = hitpoints;
			}
			else {
				stage.addActor(explode());
				// The player is marked used before it is removed, so fireMissile and the missile
				// marker ignore it afterward.
				this.isUsed = true;
				this.remove();
			}
		}
		return hp;
	}

}
