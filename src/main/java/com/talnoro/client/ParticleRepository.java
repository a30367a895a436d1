/*
 * Loads every particle effect once from the internal particles folder. Each field goes through
 * mkEffect, which passes the folder handle, the prefixed path, 1 and the per-effect max to Effect.
 */
package com.talnoro.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class ParticleRepository {
	/**
	 * Declared before the effect fields, and instance initializers run in declaration order, so
	 * this handle is already set when each mkEffect call uses it.
	 */
	private final FileHandle particles = Gdx.files.internal("particles");

	public final Effect spawn = mkEffect("spawn.p", 2);
	public final Effect backlight = mkEffect("backlight.p", 5);
	public final Effect thrusterSmallRed = mkEffect("thrusterSmallRed.p", 50);
	public final Effect thrusterLargeBlue = mkEffect("thrusterLargeBlue.p", 4);
	public final Effect explosion = mkEffect("explosion_player.p", 5);
	public final Effect explosionEnemy = mkEffect("explosion_enemy.p", 5);
	public final Effect bulletRedFly = mkEffect("bulletRedFly.p", 20);
	
	public final Effect missile = mkEffect("missile.p", 20);
	public final Effect plasma = mkEffect("plasma.p", 20);
	
	public final Effect bulletRedHit = mkEffect("bulletRedHit.p", 15);
	public final Effect bulletBlueHit = mkEffect("bulletBlueHit.p", 5);
	public final Effect stars = mkEffect("stars.p", 2);
	public final Effect emp = mkEffect("emp.p", 2);
	public final Effect shield = mkEffect("shield.p", 2);
	public final Effect charge = mkEffect("charge.p", 2);
	public final Effect smoke = mkEffect("smoke.p", 10);

	private Effect mkEffect(String file, int max) {
		return new Effect(particles, "particles/" + file, 1, max);
	}
}
