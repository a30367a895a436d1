/*
 * Static helpers for optional debug printing, rotation and wrap-aware distance math, copying a
 * player's controls and actor position into the State fields that get serialized, screen layout
 * positions and clamping.
 */
package com.talnoro.client;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talnoro.client.data.InputState;
import com.talnoro.client.data.State;
import com.talnoro.client.object.MovingObject;

public class Util {
	/**
	 * Passes false, so this form prints nothing; use the two-argument form to see output.
	 */
	public static void p(String str) {
		p(false, str);
	}
	public static void p(boolean enable, String str) {
		if(enable) {
			Thread current = Thread.currentThread();
			String name = current.getName();
			String threadId = Long.toString(current.getId());
			System.out.println("["+name+"#"+threadId+"] "+str);
		}
	}
	
	public static int shortestRotateDirection(float origin, float target) {
		// Adding 360 keeps the difference positive for angles in 0..360; e.g. origin 350, target
		// 10 gives 20, so the turn is +1, while origin 10, target 350 gives 340, so -1.
		float diff = (target + 360 - origin) % 360;
		if(diff < 180) {
			return 1;
		} else {
			return -1;
		}
	}
	
	public static double hypotenuse(double a, double b) {
		return Math.sqrt(Math.pow(a, 2)+Math.pow(b,2));
	}
	
	public static Vector2 shortestDistance(Actor origin, Actor target) {
		// A gap above 2000 on an axis is treated as wrapping: the target coordinate is combined
		// with the origin's instead of used as is; within 2000 the target coordinate is returned
		// unchanged.
		final int threshold = 2000;
		float x,y;
		
		if(origin.getX()-target.getX() > threshold) {
			x = origin.getX() + target.getX();
		} else if (origin.getX() - target.getX() < -threshold) {
			x = origin.getX() - target.getX();
		} else {
			x = target.getX();
		}
		
		if(origin.getY()-target.getY() > threshold) {
			y = origin.getY() + target.getY();
		} else if (origin.getY() - target.getY() < -threshold) {
			y = origin.getY() - target.getY();
		} else {
			y = target.getY();
		}
		
		return new Vector2(x, y);
	}
	
	public static float shortestDistanceAngle(float origX, float origY, float targX, float targY) {
		final int threshold = 2000;
		float x, y;
		
		if(origX - targX > threshold) {
			x = origX + targX;
		} else if(origX - targX < -threshold) {
			x = origX - targX;
		} else {
			x = targX;
		}
		
		if(origY - targY > threshold) {
			y = origY + targY;
		} else if (origY - targY < -threshold) {
			y = origY - targY;
		} else {
			y = targY;
		}

		Vector2 directionVec = new Vector2(x, y);
		final Vector2 originVec = new Vector2(origX, origY);
		
		// Degrees of the vector from origin to the adjusted target, brought into 0..360.
		float shortestAngle = (directionVec.sub(originVec).angle() + 360) % 360;
		return shortestAngle;
	}

	public static float distance(State s1, State s2) {
		return (float) hypotenuse(s1.posX - s2.posX, s1.posY - s2.posY);
	}
	
	public static void setInputIntoState(State state, MovingObject player) {
		state.resetInput();
		
		if(player.rotationDirection() < 0) {
			state.addInput(InputState.TURN_LEFT);
		} else  if(player.rotationDirection() > 0) {
			state.addInput(InputState.TURN_RIGHT);
		}
		
		if(player.targetVelocity() != 0) {
			state.addInput(InputState.MOVING);
		}
		
		if(player.primaryTrigger()) {
			state.addInput(InputState.PRIMARY_TRIGGER);
		}
	}
	
	public static void setActorPositionToState(State state, Actor actor) {
		state.posX = actor.getX();
		state.posY = actor.getY();
		state.dir = actor.getRotation();
	}

	public static float manhattan(float x, float y) {
		return Math.abs(x) + Math.abs(y);
	}

	static float left(float width, float margin) {
		return margin;
	}
	
	static float top(float height, float margin) {
		// Counts from the bottom, since y grows upward: Asc.height 1200, height 100, margin 20
		// gives 1080.
		return Asc.height - height - margin;
	}
	
	static float center(float width) {		
		return Asc.width/2 - width/2;
	}
	
	static float vcenter(float height) {
		return GameScreen.screenHalfHeight - height/2;
	}
	
	public static Image scaleToViewport(Image image) {
		float heightScale = Asc.height;
		float widthScale = Asc.width;

		// Scales each side by Asc.width over 1920 and Asc.height over 1200, then re-centres the
		// origin so rotation and scaling pivot on the middle.
		image.setWidth(image.getWidth()/1920 * widthScale);
		image.setHeight(image.getHeight()/1200 * heightScale);
		image.setOrigin(image.getWidth()/2, image.getHeight()/2);

		return image;
	}
	
	public static float cap(float min, float value, float max) {
		assert(min < max);
		return Math.max(min, Math.min(value, max));
	}

	public static boolean blink(long stateTime) {
		// True for any time past 300; before that it toggles every 50 units, e.g. 0 to 49 true, 50
		// to 99 false.
		return stateTime > 300 || stateTime / 50 % 2 == 0;
	}
}
