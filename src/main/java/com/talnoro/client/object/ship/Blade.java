/*
 * Player ship that draws a hull sprite, a trailing thruster and a glow that grows as the next shot
 * nears. onAct moves the thruster after the base update. draw paints the glow first, then the base
 * drawing, then the hull and thruster only while the ship is in view.
 */
package com.talnoro.client.object.ship;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;
import com.talnoro.client.GameSprite;
import com.talnoro.client.ObjectPools;
import com.talnoro.client.Util;
import com.talnoro.client.data.StateType;
import com.talnoro.client.input.Input;
import com.talnoro.client.object.Player;
import com.talnoro.client.object.Thruster;

public class Blade extends Player {

    private final Thruster thruster;
    private final GameSprite sprite;
    private GameSprite dangerGlow;

    public Blade(Stage stage, Asc game, Input input, float x, float y) {
        super(StateType.BLADE, stage, game, input, x, y);
        this.thruster = ObjectPools.thrusters.obtain().init(
                game, x, y, 0f, 60f, game.particles.thrusterSmallRed.obtain());
        // Set right after the base constructor, to the same -2 that every ship type in this
        // package uses.
        this.getState().setPlayerId(-2);
        sprite = new GameSprite(game.getAsset(Asset.SHIP_BLADE));
        dangerGlow = new GameSprite(game.getAsset(Asset.UI_DANGER_GLOW));
    }

    @Override
    public boolean primaryTrigger() {
        return input.triggerShooting();
    }

    @Override
    protected void onAct(float delta) {
        super.onAct(delta);
        // Runs after super.onAct, so the thruster follows the rotation and position the base
        // update left.
        thruster.update(delta, getRotation(), getX(), getY());
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        long delay = millisToNextShot();
        if (Util.blink(delay)) {
            // Alpha is 1 minus the share of the shoot delay still left. With a 500 ms delay and
            // 125 ms remaining it is 0.75, reaching 1 as the shot comes due. Util.blink(delay)
            // decides on which frames it is drawn.
            dangerGlow.draw(batch, screenX(), screenY(), getRotation(),
                    1 - (float) delay / getShootDelay());
        }
        super.draw(batch, parentAlpha);
        if (inView()) {
            sprite.draw(batch, screenX(), screenY(), getRotation());
            thruster.draw(batch, parentAlpha);
        }
    }
}
