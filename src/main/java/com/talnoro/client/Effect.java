/*
 * Loads one particle effect, with images from the given directory, and pools copies of it, with
 * min as the initial capacity and max as the most kept; obtain hands out a reusable copy.
 */
package com.talnoro.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class Effect {
    private final ParticleEffect effect = new ParticleEffect();
    private final ParticleEffectPool pool;

    Effect(FileHandle particles, String file, int min, int max) {
        effect.load(Gdx.files.internal(file), particles);
        pool = new ParticleEffectPool(effect, min, max);
    }

    public ParticleEffectPool.PooledEffect obtain() {
        return pool.obtain();
    }
}
