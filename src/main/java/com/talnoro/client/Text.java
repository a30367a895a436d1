/*
 * Draws a fixed string as a scene2d actor with its own scaled font, and sizes the actor to the
 * text's bounds so layout code can position it.
 */
package com.talnoro.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Text extends Actor {
    private BitmapFont font;
    private String text;

    public Text(String text) {
        font = new BitmapFont(Gdx.files.internal("ui/default.fnt"));
        // Scaling before measuring makes the bounds match the drawn size.
        font.scale(5);

        BitmapFont.TextBounds bounds = font.getBounds(text);
        setWidth(bounds.width);
        setHeight(bounds.height);

        this.text = text;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        font.draw(batch, text, getX(), getY());
    }
}
