/*
 * Wraps a texture in a Sprite whose origin is the texture centre, so each draw takes a centre
 * point and rotation turns about it. The opacity overload clamps alpha to 0 to 1 before the
 * rotating draw.
 */
package com.talnoro.client;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameSprite {
    private int centerX;
    private int centerY;
    private Sprite sprite;

    public GameSprite(Texture texture) {
        centerX = texture.getWidth() / 2;
        centerY = texture.getHeight() / 2;
        sprite = new Sprite(texture);
        sprite.setOrigin(centerX, centerY);
    }

    public void rotate(float degrees) {
        sprite.setRotation(degrees);
    }

    public void draw(SpriteBatch batch, float x, float y) {
        // Subtracting half the size makes (x, y) the centre: a 64 by 32 texture drawn at (100,
        // 100) sits at (68, 84).
        sprite.setPosition(x - centerX, y - centerY);
        sprite.draw(batch);
    }

    public void draw(SpriteBatch batch, float x, float y, float angle) {
        sprite.setPosition(x - centerX, y - centerY);
        sprite.setRotation(angle);
        sprite.draw(batch);
    }

    public void draw(SpriteBatch batch, float x, float y, float angle, float opacity) {
        sprite.setColor(1, 1, 1, Util.cap(0, opacity, 1));
        draw(batch, x, y, angle);
    }
}
