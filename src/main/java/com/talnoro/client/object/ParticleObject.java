package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class ParticleObject extends ScreenObject implements Pool.Poolable {

	private ParticleEffect effect;

	public ParticleObject() {
		// Placeholder so that draw and act never meet a null effect before init replaces it.
		this.effect = new ParticleEffect();
	}

	public ParticleObject init(ParticleEffect effect, float x, float y) {
		return init(effect, x, y, true);
	}

	public ParticleObject init(ParticleEffect effect, float x, float y, boolean allowCompletion) {
		this.effect = effect;
		// allowCompletion lets continuous emitters wind down, so isComplete() can become true.
		if (allowCompletion) effect.allowCompletion();
		effect.start();
		setPosition(x, y);
		return this;
	}

	@Override
	public void reset() {
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		effect.draw(batch);
	}

	@Override
	public void act(float delta) {
		effect.setPosition(screenX(), screenY());
		effect.update(delta);
		// Once the effect has finished, this object leaves the stage, so that it goes back to the
		// Pools pool for its class only once.
		if (effect.isComplete()) {
			remove();
			Pools.free(this);
		}
	}
}
