/*
 * Player ship with a hull sprite and a pooled thruster effect. After each base update the thruster
 * is moved to the ship's rotation and position. Drawing adds the hull and thruster over the base
 * output only while the ship is in view.
 */
package com.talnoro.client.object.ship;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;
import com.talnoro.client.GameSprite;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.data.StateType;
import com.talnoro.client.input.Input;
import com.talnoro.client.object.Player;
import com.talnoro.client.object.Thruster;

public class Shadow extends Player {

    private final Thruster thruster;
    private final GameSprite sprite;

    public Shadow(Stage stage, Asc game, Input input, float x, float y) {
        super(StateType.SHADOW, stage, game, input, x, y);
        // The thruster comes from a shared pool, starting at the spawn point with a small red
        // particle effect.
        this.thruster = ObjectPools.thrusters.obtain().init(
                game, x, y, 0f, 60f, game.particles.thrusterSmallRed.obtain());
        this.getState().setPlayerId(-2);
        sprite = new GameSprite(game.getAsset(Asset.SHIP_SHADOW));
    }

    @Override
    protected void onAct(float delta) {
        super.onAct(delta);
        thruster.update(delta, getRotation(), getX(), getY());
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Skipped off-screen; the base drawing above still runs every frame.
        if (inView()) {
            sprite.draw(batch, screenX(), screenY(), getRotation());
            thruster.draw(batch, parentAlpha);
        }
    }
}
