/*
 * The contract for thruster effects: they are updated with the ship's pose, drawn, and switched
 * between burn settings.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ThrusterInterface {
	
	public void update(float delta, float rotation, float x, float y);
	
	public void draw(SpriteBatch batch, float parentAlpha);
	
	public void changeAnimation(float emissionLow, float emissionHigh, float duration);
}
