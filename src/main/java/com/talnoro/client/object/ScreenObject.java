package com.talnoro.client.object;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talnoro.client.Asc;
import com.talnoro.client.Engine;
import com.talnoro.client.GameScreen;
import com.talnoro.client.Util;

/**
 * Positions wrap on a 4000-unit world. The view is screenHalfWidth wide on each side and 500 high
 * on each side.
 */
public class ScreenObject extends Actor {
	
	/** 
	 *  Convert between world and current camera position,
	 *  wrapping around the world edges.
	 * @return The corrected x relative to camera position
	 */
	protected float screenX() {
		float sprite = this.getX();
		// Example: halfWidth 400, camera.x 3900, sprite 100. The offset -3800 wraps to
		// 400+100+4000-3900 = 600.
		if ((sprite - GameScreen.camera.x) < (-GameScreen.screenHalfWidth))
			return GameScreen.screenHalfWidth + sprite + Engine.worldWidth - GameScreen.camera.x;
		else if ((sprite - GameScreen.camera.x) > GameScreen.screenHalfWidth)
			return GameScreen.screenHalfWidth + sprite - Engine.worldWidth - GameScreen.camera.x;
		else
			return GameScreen.screenHalfWidth + sprite - GameScreen.camera.x;
	}
	
	/** 
	 * Convert between world and current camera position,
	 * wrapping around the world edges.
	 * @return The corrected y relative to camera position
	 */
	protected float screenY() {
		float sprite = this.getY();
		if ((sprite - GameScreen.camera.y) < -GameScreen.screenHalfHeight)
			return GameScreen.screenHalfHeight + sprite + Engine.worldHeight - GameScreen.camera.y;
		else if ((sprite - GameScreen.camera.y) > GameScreen.screenHalfHeight)
			return GameScreen.screenHalfHeight + sprite - Engine.worldHeight - GameScreen.camera.y;
		else
			return GameScreen.screenHalfHeight + sprite - GameScreen.camera.y;
	}
	
	protected float cameraDistance() {
		float distX = getX() - GameScreen.camera.x;
		float distY = getY() - GameScreen.camera.y;
		// Offsets wrap at half the 4000-unit world, so objects just across an edge count as near.
		if (Math.abs(distX) > Engine.worldWidth / 2f) distX -= Math.signum(distX) * Engine.worldWidth;
		if (Math.abs(distY) > Engine.worldHeight / 2f) distY -= Math.signum(distY) * Engine.worldHeight;
		return Util.manhattan(distX, distY);
	}
	
	/**
	 * @return whether the entity is visible in the current view
	 */
	protected boolean inView() {
		// Keeps objects active up to 600 units beyond each screen edge.
		float buffer = 600f;
		return ((screenX() > (0 - buffer))
				&& (screenX() < (GameScreen.screenHalfWidth * 2) + buffer)
				&& (screenY() > (0 - buffer))
				&& (screenY() < Asc.height + buffer));
	}
}
