/*
 * Mirrors a player from a State read through a StateInput, and checks each frame for collisions
 * with the other States in the shared world map. Each collision subtracts the bullet damage from
 * the local hitpoints. At zero or below, or when the State is already trashed, the State is
 * trashed and the actor is removed.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoro.client.Asc;
import com.talnoro.client.Engine;
import com.talnoro.client.Util;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.input.StateInput;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RemotePlayer extends Player {
	private Map<Integer, State> world;
	private StateInput input;
	
	public RemotePlayer(Stage stage, Asc game, Map<Integer, State> world, StateInput input) {
		super(stage, game, input, input.getX(), input.getY());
		this.world = world;
		this.input = input;
	}
	
	public Integer id() {
		return input.state().id();
	}

	@Override
	protected void onAct(float delta) {
		boolean keepState = !input.state().isTrash();
		// collision detection
		List<State> worldState = Arrays.asList(world.values().toArray(new State[0]));
		State collisionPartner = Engine.findCollision(worldState, input.state());
		if (collisionPartner != null) {
			assert collisionPartner.type() == StateType.BULLET;
			// For example, with 30 hitpoints and a damage of 20, the second hit leaves -10 and
			// ends the player.
			hitpoints = hitpoints - Engine.bulletProperties.damage;
			Util.p("Player hit, hp left: " + Integer.toString(hitpoints));
			if (hitpoints <= 0) keepState = false;
		}
		if (keepState == false) {
			Util.p("interpolate remove player");
			input.state().trash();
			// There is no return here, so the removed actor's position and rotation are still
			// synced below.
			this.remove(); // don't render the player
		}
		
		assert(input.state().type() == StateType.PLAYER);
		setX(input.getX());
		setY(input.getY());
		setRotation(input.getRotation());
	}

	@Override
	public int getHitpoints() {
		return input.state().health;
	}

	@Override
	public State getState() {
		return input.state();
	}

}
