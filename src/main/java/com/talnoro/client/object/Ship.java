/*
 * Drives the ship's effects each frame. Thruster, shield and charge particles follow the ship, and
 * a change in the movement input starts or stops the engine loop sound and the thruster burn.
 * While the ship moves, the loop's volume falls off with its distance from the camera. A hit that
 * leaves no hitpoints adds an explosion to the stage.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;
import com.talnoro.client.Engine;
import com.talnoro.client.EngineAudio;
import com.talnoro.client.GameSprite;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.input.Input;

public class Ship extends Player {
	
	/**
	 * The last movement state seen. onAct reacts only when the input differs from it, so sound and
	 * animation change once per press or release.
	 */
	private boolean moving = false;
	/**
	 * NOT_LOOPING means no engine sound has been started yet.
	 */
	private long engineSoundId = EngineAudio.NOT_LOOPING;
	
	private GameSprite playerSprite;
	private final MultiThruster thrusters;
	private final ParticleObject shield;
	private final ParticleObject charge;
	
	public Ship(Stage stage, Asc game, Input input, float x, float y) {
		super(stage, game, input, x, y);
		playerSprite = new GameSprite(game.getAsset(Asset.SHIP_BUBBLE));
		thrusters = new MultiThruster(game, 2, x, y, 90f, 40f, game.particles.thrusterLargeBlue);
		shield = ObjectPools.particleObjects.obtain().init(game.particles.shield.obtain(), x, y, false);
		charge = ObjectPools.particleObjects.obtain().init(game.particles.charge.obtain(), x, y, false);
	}
	
	@Override
	protected void onAct(float delta) {
		super.onAct(delta);		
		thrusters.update(delta, this.getRotation(), this.getX(), this.getY());
		shield.setPosition(this.getX(), this.getY());
		shield.act(delta);
		charge.setPosition(this.getX(), this.getY());
		charge.act(delta);
		// react to user input
		Input input = getInput();
		if (input.triggerMovement() && moving == false) {
			moving = true;
			// Starts a loop only if none is playing, so pressing again does not start a second
			// engine sound.
			if (!game.engineAudio.isLooping(engineSoundId)) engineSoundId = game.engineAudio.engineLoop();
			thrusters.changeAnimation(100, 200, 60000);
		} else if (!input.triggerMovement() && moving == true) {
			moving = false;
			if (game.engineAudio.isLooping(engineSoundId)) engineSoundId = game.engineAudio.engineStop(engineSoundId);
			thrusters.changeAnimation(0, 0, 0);
		}
		// volume adjustment
		if (moving && engineSoundId != EngineAudio.NOT_LOOPING) {
			// Recomputed every frame from the Manhattan camera distance, measured against the
			// audio cutoff distance.
			game.engineAudio.engineVolume(engineSoundId, game.engineAudio.linearVolume(cameraDistance(), Engine.cameraAudioCutoffDistance));
		}
	}
	
	private Actor explode() {
		return ObjectPools.playerExplosions.obtain().init(game, this.getX(), this.getY());
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		thrusters.draw(batch, parentAlpha);
		if (isCharging()) charge.draw(batch, parentAlpha);
		// The sprite is drawn after the thrusters and charge so it covers them. The shield is
		// drawn after the sprite so it stays on top.
		playerSprite.draw(batch, screenX(), screenY(), this.getRotation());
		if (hasShield()) {
			shield.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public int inflictDamage(int hitpoints, MovingObject source) {
		hitpoints = super.inflictDamage(hitpoints, source);
		if (hitpoints <= 0) {
			stage.addActor(explode());
		}
		return hitpoints;
	}
}
