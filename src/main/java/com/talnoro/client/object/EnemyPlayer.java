/*
 * A Player whose state is marked with player id -2, not the -1 that MovingObject assigns.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoro.client.Asc;
import com.talnoro.client.input.Input;

public class EnemyPlayer extends Player {

	public EnemyPlayer(Stage stage, Asc game, Input input, float posX, float posY) {
		super(stage, game, input, posX, posY);
		getState().setPlayerId(-2);
	}
}
