/*
 * Holds static libGDX pools for projectiles and effect objects. Pools.get returns the shared
 * per-class pool, so any other Pools.get call for the same class gets the same pool. Each mk
 * method obtains a possibly reused instance and re-initialises it before returning it. The
 * matching free method returns the instance to its pool.
 */
package com.talnoro.client;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.talnoro.client.data.State;
import com.talnoro.client.input.StateInput;
import com.talnoro.client.object.Bullet;
import com.talnoro.client.object.BulletHit;
import com.talnoro.client.object.EMP;
import com.talnoro.client.object.EMPEffect;
import com.talnoro.client.object.Explosion;
import com.talnoro.client.object.Missile;
import com.talnoro.client.object.ParticleObject;
import com.talnoro.client.object.Plasma;
import com.talnoro.client.object.Player;
import com.talnoro.client.object.PlayerExplosion;
import com.talnoro.client.object.PlayerHit;
import com.talnoro.client.object.RemoteBullet;
import com.talnoro.client.object.SmokeEffect;
import com.talnoro.client.object.Spawn;
import com.talnoro.client.object.Thruster;

import java.util.Map;

public class ObjectPools {

	/**
	 * Projectile pools stay private and are reachable only through the mk and free pairs. The
	 * effect pools below are public and used directly.
	 */
	private static final Pool<Bullet> bullet = Pools.get(Bullet.class);
	private static final Pool<Plasma> plasma = Pools.get(Plasma.class);
	private static final Pool<Missile> missile = Pools.get(Missile.class);
	private static final Pool<EMP> emp = Pools.get(EMP.class);
	
	private static final Pool<RemoteBullet> remoteBullet = Pools.get(RemoteBullet.class);
	
	public static final Pool<PlayerHit> playerHits = Pools.get(PlayerHit.class);
	public static final Pool<BulletHit> bulletHits = Pools.get(BulletHit.class);
	public static final Pool<EMPEffect> empEffects = Pools.get(EMPEffect.class);
	public static final Pool<SmokeEffect> smokeEffects = Pools.get(SmokeEffect.class);
	public static final Pool<PlayerExplosion> playerExplosions = Pools.get(PlayerExplosion.class);
	public static final Pool<Explosion> explosions = Pools.get(Explosion.class);
	public static final Pool<Spawn> spawns = Pools.get(Spawn.class);
	public static final Pool<ParticleObject> particleObjects = Pools.get(ParticleObject.class);
	public static final Pool<Thruster> thrusters = Pools.get(Thruster.class);
	
	/**
	 * A reused RemoteBullet keeps its old fields until init overwrites them, so init must run
	 * before the bullet is handed out.
	 */
	public static RemoteBullet mkRemoteBullet(Asc game, Map<Integer, State> worldState, StateInput input) {
		RemoteBullet bullet = remoteBullet.obtain();
		bullet.init(game, worldState, input);
		return bullet;
	}
	
	public static void freeRemoteBullet(RemoteBullet b) {
		remoteBullet.free(b);
	}
	
	public static Bullet mkBullet(Asc game, float x, float y, float rotation, float velocityX, float velocityY) {
		Bullet b = bullet.obtain();
		b.init(game, x, y, rotation, velocityX, velocityY);
		return b;
	}
	
	public static void freeBullet(Bullet b) {
		bullet.free(b);
	}
	
	public static Plasma mkPlasma(Asc game, float x, float y, float rotation, float velocityX, float velocityY) {
		Plasma b = plasma.obtain();
		b.init(game, x, y, rotation, velocityX, velocityY);
		return b;
	}
	
	public static void freePlasma(Plasma b) {
		plasma.free(b);
	}
	
	/**
	 * An EMP is initialised with zero rotation and zero velocity.
	 */
	public static EMP mkEMP(Asc game, float x, float y) {
		EMP b = emp.obtain();
		b.init(game, x, y, 0, 0, 0);
		return b;
	}
	
	public static void freeEMP(EMP b) {
		emp.free(b);
	}
	
	/**
	 * The target is not part of init, so it is assigned after init, and every reuse overwrites the
	 * previous target.
	 */
	public static Missile mkMissile(Asc game, float x, float y, float rotation, float velocityX, float velocityY, Player target) {
		Missile b = missile.obtain();
		b.init(game, x, y, rotation, velocityX, velocityY);
		b.target = target;
		return b;
	}
	
	public static void freeMissile(Missile b) {
		missile.free(b);
	}
}
