package com.talnoro.client.object;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoro.client.Asc;
import com.talnoro.client.Util;
import com.talnoro.client.input.NetworkInput;

public class NetworkPlayer extends Player {

	NetworkInput input;

	public NetworkPlayer(Stage stage, Asc game, NetworkInput input, float posX, float posY) {
		super(stage, game, input, posX, posY);
		this.input = input;
	}

	@Override
	protected void onAct(float delta) {
		// Takes position and rotation straight from the network input. This overwrites the engine
		// update and skips the Player logic for shooting, shield and smoke. The state takes them
		// too, so collisions see the peer where it is drawn.
		setX(input.getX());
		setY(input.getY());
		setRotation(input.getRotation());
		Util.setActorPositionToState(getState(), this);
	}
}
