/*
 * Draws the score, a health bar picked from six textures, and EMP and missile icons as a scene2d
 * actor, using its own SpriteBatch with a fixed Asc.width by Asc.height projection so the overlay
 * ignores the game camera's movement and zoom. Setup that needs the stage waits for init, which
 * runs on the first draw or getBatch once the actor is on a stage. GameScreen feeds it each frame
 * through the setters and addScore, and toggles between the running and final score display.
 */
package com.talnoro.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talnoro.client.menu.ImageButton;

public class Hud extends Actor {

    private final SpriteBatch spriteBatch;
    private final BitmapFont font;
    /**
     * Width of the text box the score is centred in.
     */
    private final Integer textBoundsWidth;
    public int playerScore;
    private Texture health, health0, health1, health2, health3, health4, health5;
    private boolean isInitialized;
    private ImageButton playAgainButton;
    private final int hudPadding;
    private boolean isOver;
    private Asc game;
    private boolean empReady;
    private Image emp;
    private Image missile;
    private boolean missileReady;

    public Hud(Asc aGame) {
        hudPadding = 30;
        playerScore = 0;
        game = aGame;
        isInitialized = false;
        isOver = false;
        empReady = false;
        missileReady = true;
        spriteBatch = new SpriteBatch();
        textBoundsWidth = 100;
        font = new BitmapFont(Gdx.files.internal("ui/orbitronBold.fnt"),
                Gdx.files.internal("ui/orbitronBold.png"), false);
        font.setColor(1, 1, 1, 0.5f);
    }

    /**
     * init positions this button, so it must be created before the HUD first draws; GameScreen
     * does this inside createGame.
     */
    public Actor createPlayAgainButton(final ClickListener clickListener) {
        playAgainButton = new ImageButton(game, Asset.UI_PLAY_AGAIN) {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                // Switches from the stage batch to the HUD batch so the button uses the fixed
                // projection, then restarts the stage batch for later actors.
                batch.end();
                spriteBatch.begin();
                super.draw(spriteBatch, parentAlpha);
                spriteBatch.end();
                batch.begin();
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                clickListener.clicked(event, x, y);
            }
        };
        return playAgainButton;
    }

    private void init() {
        // Make a copy to make sure we intend to change projection
        Matrix4 viewMatrix = getStage().getCamera().combined.cpy();
        // Replaces the copy with a screen-sized orthographic projection.
        viewMatrix.setToOrtho2D(0, 0, Asc.width, Asc.height);
        spriteBatch.setProjectionMatrix(viewMatrix);
        playAgainButton.setPosition(Util.center(playAgainButton.getWidth()), getStage().getHeight() / 2 - 230);

        // The bar starts full.
        health = health5 = game.getAsset(Asset.UI_HEALTH5);
        health4 = game.getAsset(Asset.UI_HEALTH4);
        health3 = game.getAsset(Asset.UI_HEALTH3);
        health2 = game.getAsset(Asset.UI_HEALTH2);
        health1 = game.getAsset(Asset.UI_HEALTH1);
        health0 = game.getAsset(Asset.UI_HEALTH0);
        isInitialized = true;

        emp = new Image((Texture) game.getAsset(Asset.UI_EMP));
        // The EMP icon sits in the top-right corner, with the missile icon to its left after a
        // half-padding gap.
        emp.setPosition(getStage().getWidth() - hudPadding - emp.getWidth(),
                getStage().getHeight() - hudPadding - emp.getHeight());
        missile = new Image((Texture) game.getAsset(Asset.UI_MISSILE));
        missile.setPosition(emp.getX() - hudPadding / 2 - missile.getWidth(),
                getStage().getHeight() - hudPadding - missile.getHeight());
    }

    public SpriteBatch getBatch() {
        if (!isInitialized) {
            init();
        }
        return spriteBatch;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!isInitialized) {
            init();
        }
        // Centres the 100-unit text box horizontally.
        float x = getStage().getWidth() / 2 - textBoundsWidth / 2;
        float y = getStage().getHeight() - font.getLineHeight() - 20;
        // Drawing moves to the HUD batch so the overlay is unaffected by camera zoom; the stage
        // batch is restarted at the end.
        batch.end();
        spriteBatch.begin();

        if (isOver) {
            font.drawMultiLine(spriteBatch, "Final score: " + Integer.toString(playerScore), x, getStage().getHeight() / 2, textBoundsWidth, BitmapFont.HAlignment.CENTER);
        } else {
            font.drawMultiLine(spriteBatch, Integer.toString(playerScore), x, y, textBoundsWidth, BitmapFont.HAlignment.CENTER);
        }
        spriteBatch.draw(health, getStage().getWidth() / 2 - health.getWidth() / 2,
                getStage().getHeight() - health.getHeight() - hudPadding);
        // Icons drop to 0.4 alpha while not ready.
        emp.draw(spriteBatch, empReady ? 1 : 0.4f);
        missile.draw(spriteBatch, missileReady ? 1 : 0.4f);
        spriteBatch.end();
        batch.begin();
    }

    public void setMissileReady(boolean ready) {
        missileReady = ready;
    }

    /**
     * Bands use strict lower bounds: 91 or more shows health5, exactly 90 shows health4, 75 shows
     * health4, and 10 or less, negatives included, shows health0.
     */
    public void setHealth(int hitpoints) {
        if (hitpoints > 90) {
            health = health5;
        } else if (hitpoints > 70) {
            health = health4;
        } else if (hitpoints > 50) {
            health = health3;
        } else if (hitpoints > 30) {
            health = health2;
        } else if (hitpoints > 10) {
            health = health1;
        } else {
            health = health0;
        }
    }

    public void addScore(int score) {
        playerScore += score;
    }

    public void showFinalScore() {
        isOver = true;
    }

    public void hideFinalScore() {
        isOver = false;
    }

    public void setEMPState(boolean emp) {
        empReady = emp;
    }
}
