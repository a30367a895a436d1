/*
 * Plays the engine sound asset from the game object as loops, each identified by the id that loop
 * returns, with NOT_LOOPING marking no active loop.
 */
package com.talnoro.client;

import com.badlogic.gdx.audio.Sound;

public class EngineAudio {

    public static final long NOT_LOOPING = -1;
    private Asc game;

    public EngineAudio(Asc game) {
        this.game = game;
    }

    private Sound getEngineSfx() {
        return game.getAsset(Asset.SOUND_ENGINE);
    }

    public void stopEngines() {
        getEngineSfx().stop();
    }

    public long engineLoop() {
        return getEngineSfx().loop();
    }

    public long engineStop(long soundId) {
        assert (soundId != NOT_LOOPING);
        getEngineSfx().stop(soundId);
        // Returned so the caller can reset its stored id in one assignment.
        return NOT_LOOPING;
    }

    public void engineVolume(long soundId, float volume) {
        assert (soundId != NOT_LOOPING);
        getEngineSfx().setVolume(soundId, volume);
    }

    public boolean isLooping(long engineSoundId) {
        return engineSoundId != NOT_LOOPING;
    }

    /**
     * Example: distance 200 with cutoff 800 gives 0.75; at or past the cutoff it gives 0.
     */
    public float linearVolume(float distance, float cutoffDistance) {
        return 1f - (Math.min(distance, cutoffDistance) / cutoffDistance);
    }


}
