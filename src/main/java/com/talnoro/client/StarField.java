package com.talnoro.client;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class StarField extends Actor {

	/**
	 * Kept by reference, so moving the shared camera moves the field.
	 */
	final Vector2 camera;
	final ParticleEffectPool.PooledEffect stars;
	final ParticleEmitter emitter;
	
	public StarField(Asc game, Vector2 camera) {
		this.camera = camera;
		stars = game.particles.stars.obtain();
		emitter = stars.findEmitter("stars");
		stars.start();
	}
	
	@Override
	public void act(float delta) {
		stars.update(delta);
		// The effect is drawn offset by the negative camera position. The spawn range follows the
		// camera, one width either side in x and one height either side in y.
		stars.setPosition(-camera.x, -camera.y);
		
		emitter.getXOffsetValue().setLow(camera.x - Asc.width, Asc.width + camera.x);
		emitter.getYOffsetValue().setLow(camera.y - Asc.height, camera.y + Asc.height);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		stars.draw(batch);
	}

}
