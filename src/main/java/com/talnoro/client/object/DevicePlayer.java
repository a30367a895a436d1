/*
 * The locally controlled ship, which drives the camera by copying its own position into a shared
 * vector each frame.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoro.client.Asc;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.input.Input;

public class DevicePlayer extends Ship {

	private Vector2 camera;

	public DevicePlayer(Stage stage, Asc game, Input input, float posX, float posY, Vector2 camera) {
		super(stage, game, input, posX, posY);
		this.camera = camera;
		// A spawn effect is placed on the stage at the starting position as soon as the ship is
		// built.
		stage.addActor(ObjectPools.spawns.obtain().init(game, posX, posY));
	}

	@Override
	protected void onAct(float delta) {
		super.onAct(delta);
		// This runs after the ship's own logic, so the camera follows the position from this
		// frame.
		camera.set(getX(), getY());
	}
}
