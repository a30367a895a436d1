/*
 * The base for every actor on the stage that moves, collides and takes damage. Each object owns
 * one State, which the engine advances. act copies input and actor position into that State, lets
 * Engine update it, copies the result back onto the actor, and then calls the subclass's onAct.
 * Pooled subclasses use the constructor without a game and receive the game later through init.
 */
package com.talnoro.client.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.talnoro.client.Asc;
import com.talnoro.client.Engine;
import com.talnoro.client.Util;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;

public abstract class MovingObject extends ScreenObject {

	/**
	 * The State is created once and reused on every pool cycle. init resets it in place.
	 */
	private final State state;
	protected Circle hitbox;
	/**
	 * Subclasses set this to true when they leave play, and init clears it again.
	 */
	protected boolean isUsed = false;
	protected Asc game;

	public MovingObject(float x, float y, float rotation, float radius, float velocityX, float velocityY, StateType type) {
		this.state = State.mkState(-1, type, velocityX, velocityY);
		this.hitbox = new Circle(x, y, radius);
		this.setPosition(x, y);
		this.setRotation(rotation);
	}

	/**
	 * This constructor is for objects that are not pooled and know their game when they are built.
	 */
	public MovingObject(Asc game, float x, float y, float rotation, float radius, float velocityX, float velocityY, StateType type) {
		this(x, y, rotation, radius, velocityX, velocityY, type);
		this.game = game;
	}

	public void init(Asc game, float x, float y, float rotation, float velocityX, float velocityY) {
		this.game = game;
		// The id is reset to -1 and the original type is kept. Velocity is then applied on top of
		// the fresh state.
		this.state.reset(-1, this.state.type());
		this.state.velocityX = velocityX;
		this.state.velocityY = velocityY;
		this.setPosition(x, y);
		this.setRotation(rotation);
		this.isUsed = false;
	}

	abstract protected int inflictDamage(int amount, MovingObject source);

	public boolean hits(MovingObject object) {
		return Intersector.overlaps(hitbox(), object.hitbox());
	}

	public Circle hitbox() {
		// The circle is synced to the actor's position only when it is requested, so hits() always
		// compares current positions.
		hitbox.setPosition(getX(), getY());
		return hitbox;
	}

	protected float getDuration() {
		return state.duration;
	}

	/**
	 * The default of 0 means no turning. Subclasses steered by input override it.
	 */
	public int rotationDirection() {
		return 0;
	}

	public boolean isUsed() {
		return this.isUsed;
	}

	public State getState() {
		return this.state;
	}

	public abstract float targetVelocity();

	public boolean primaryTrigger() {
		return false;
	}

	@Override
	public void act(float delta) {
		// The order matters here: input and actor position go into the state first, then the
		// engine updates it, then the result is copied back before onAct sees the actor.
		Util.setInputIntoState(state, this);
		Util.setActorPositionToState(state, this);
		Engine.updateStatePosition(delta, state);
		setPosition(state.posX, state.posY);
		setRotation(state.dir);
		onAct(delta);
	}

	protected abstract void onAct(float delta);

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
