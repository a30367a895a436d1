/*
 * Draws a bullet that follows a State read through a StateInput instead of moving on its own. init
 * must run before the first onAct, because each frame reads the world map and input it stores.
 * Each frame tests the bullet's State against every State in the world. A collision or an already
 * trashed State trashes the bullet's State and removes the actor; otherwise the actor copies
 * position and rotation from the input before Bullet's own step runs.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.utils.Pool;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;
import com.talnoro.client.Engine;
import com.talnoro.client.Util;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.input.StateInput;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RemoteBullet extends Bullet implements Pool.Poolable {
	
	private StateInput input;
	private Map<Integer, State> world;
	
	public RemoteBullet() {
		super();
	}
	
	public void init(Asc game, Map<Integer, State> world, StateInput input) {
		super.init(game, input.getX(), input.getY(), input.getRotation(), input.state().velocityX, input.state().velocityY);
		// Tints the "fireball" emitter of the effect that Bullet.init has just taken.
		ballEffect.findEmitter("fireball").getTint().setColors(new float[] { 0.047058824f, 0.12156863f, 0.047058824f });
		this.world = world;
		this.input = input;
		this.ballEffect.reset();
	}
	
	@Override
	protected void onAct(float delta) {
		boolean keepState = !input.state().isTrash();
		// collision detection
		List<State> worldState = Arrays.asList(world.values().toArray(new State[0]));
		State collisionPartner = Engine.findCollision(worldState, input.state());
		if (collisionPartner != null) {
			keepState = false;
			game.playAudio(Asset.SOUND_HIT);
			assert collisionPartner.type() == StateType.PLAYER;
		}
		if (keepState == false) {
			Util.p("interpolate remove bullet");
			input.state().trash();
			this.remove(); // don't render the bullet
			// Returning here means Bullet's onAct does not run for a removed bullet.
			return;
		}
		
		assert(input.state().type() == StateType.BULLET);
		setX(input.getX());
		setY(input.getY());
		setRotation(input.getRotation());
		super.onAct(delta);
	}

	@Override
	protected float getDuration() {
		// The lifetime comes from the State's duration, not from a local setting.
		return input.state().duration;
	}
	
	@Override
	protected void dispose() {
		this.remove();
	}

	@Override
	public State getState() {
		return input.state();
	}

	@Override
	public int inflictDamage(int amount, MovingObject source) {
		// remote bullet is not responsible for updating the health state of entities
		return 0;
	}
	

}
