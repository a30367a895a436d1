/*
 * Draws three repeating star textures that shift by different fractions of the shared camera
 * vector, giving parallax that updates whenever the caller moves the camera.
 */
package com.talnoro.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class Background extends Actor {

    private Texture background1 = new Texture(Gdx.files.internal("background/stars.png"));
    private Texture background2 = new Texture(Gdx.files.internal("background/stars.png"));
    private Texture background3 = new Texture(Gdx.files.internal("background/7.jpg"));

    private float scale = 1;
    private Stage stage;
    private Vector2 camera;

    public Background(Stage stage, Vector2 camera) {
        this.stage = stage;
        this.camera = camera;

        background1.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        background2.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        background3.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Farther layers are drawn first and move least, at 0.25, 0.5 and 0.75 of the camera
        // offset, with alpha dropping for nearer layers.
        drawLayer(batch, background3, 0.25f, 1.0f);
        drawLayer(batch, background2, 0.50f, 0.5f);
        drawLayer(batch, background1, 0.75f, 0.3f);
    }

    private void drawLayer(SpriteBatch batch, Texture background, float offsetPercentage, float alpha) {
        Color originalColor = batch.getColor();
        float originalAlpha = originalColor.a;
        originalColor.a = alpha;
        batch.setColor(originalColor);
        // With scale 1 each tile is shown at twice the texture size, so the offset is taken modulo
        // one texture width and then doubled to stay within one tile. For a 512-wide texture and
        // camera.x 1000 on the far layer, -250 % 512 = -250, so x = -500.
        batch.draw(background,
                -camera.x * offsetPercentage % background.getWidth() * 2, -camera.y * offsetPercentage % background.getHeight() * 2,
                Asc.width * 4, Asc.height * 4,
                0, 0,
                Asc.width / background.getWidth() / scale * 2, Asc.height / background.getHeight() / scale * 2);
        // The batch's own Color object was changed, so its alpha is restored to keep later draws
        // unfaded.
        originalColor.a = originalAlpha;
        batch.setColor(originalColor);
    }
}
