/*
 * Draws a burn particle effect offset from a ship and aimed behind it, over a backlight effect
 * that ParticleObject handles. update runs each frame before draw: it moves the actor, re-aims the
 * burn emitter and advances both effects. draw then rotates the stored offset into place at screen
 * coordinates.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talnoro.client.Asc;

public class Thruster extends ParticleObject implements ThrusterInterface {

	
	private float offsetX;
	private float offsetY;
	private ParticleEffect particleEffect;
	private ParticleEmitter burnEmitter;
	private Vector2 alignment;
	
	public Thruster init(Asc game, float x, float y, float offsetX, float offsetY, ParticleEffect particleEffect) {
		this.particleEffect = particleEffect;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// the emitter named "burn" may be absent
		burnEmitter = this.particleEffect.findEmitter("burn");
		alignment = new Vector2(offsetX, offsetY);
		init(game.particles.backlight.obtain(), x, y, false);
		return this;
	}
	
	@Override
	public void update(float delta, float rotation, float x, float y) {
		setPosition(x, y);
		setRotation(rotation);
		// align particle to player
		if (burnEmitter != null) {
			// Aims opposite the ship. At rotation 90, the high angle spans -88 to -92 and the low
			// angle spans -85 to -95.
			burnEmitter.getAngle().setHigh((rotation - 178f), (rotation - 182f));
			burnEmitter.getAngle().setLow((rotation - 175f), (rotation - 185f));
		}
		// update particle effect
		act(delta);
		particleEffect.update(delta);
	}
	
	@Override
	public void changeAnimation(float emissionLow, float emissionHigh, float duration) {
		if (burnEmitter != null) {
			burnEmitter.getEmission().setLow(emissionLow);
			burnEmitter.getEmission().setHigh(emissionHigh);
			burnEmitter.getDuration().setLow(duration);
			burnEmitter.start();
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// draw particle effect displaced
		alignment.set(offsetX, offsetY);
		alignment.rotate((this.getRotation() + 90f));
		for (ParticleEmitter e : particleEffect.getEmitters()) {
			// Squares the alpha; for example, a parent alpha of 0.5 gives 0.25.
			e.getTransparency().setHigh(parentAlpha * parentAlpha);
		}
		particleEffect.setPosition((screenX() + alignment.x),
				(screenY() + alignment.y));
		particleEffect.draw(batch);
	}
}
