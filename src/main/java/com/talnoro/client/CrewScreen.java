/*
 * Shows a full-size background, a moving star field and two buttons. One button returns to
 * MainMenuScreen and disposes this screen; the other opens a web page through Services. Back and
 * Escape take the same route to the main menu. The stage becomes the input processor, with the
 * Android back key caught so it reaches keyDown instead of closing the app.
 */
package com.talnoro.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talnoro.client.menu.ButtonListener;

public class CrewScreen extends GameHelperScreen {
    public CrewScreen(final Asc game) {
        super(game);

        stage = new Stage() {
            @Override
            public boolean keyDown(int keyCode) {
                boolean consumed = false;
                switch (keyCode) {
                    case Keys.BACK:
                    case Keys.ESCAPE:
                        gotoMainMenu();
                        consumed = true;
                }
                // Other keys report unconsumed.
                return consumed;
            }
        };

        Image splash = new Image((Texture)game.getAsset(Asset.CREW_BG));
        splash.setSize(Asc.width, Asc.height);
        stage.addActor(splash);

        // The star field shares GameScreen's static camera vector.
        stage.addActor(new StarField(game, GameScreen.camera));

        final Image mainMenuButton = imageWithRelativeSize(Asset.CREW_MAINMENU);
        mainMenuButton.addListener(new ButtonListener(game, mainMenuButton) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MainMenuScreen(game));
                dispose();
            }
        });

        final Image blogButton = imageWithRelativeSize(Asset.CREW_BLOG);
        blogButton.addListener(new ButtonListener(game, blogButton) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.services.openUrl("http://game-blog.example/");
            }
        });

        mainMenuButton.setPosition(60, 60);
        stage.addActor(mainMenuButton);

        // Right-aligned to mirror the main menu button: a 300-wide image would sit at x = 1600 -
        // 300 - 60 = 1240.
        blogButton.setPosition(Asc.width - blogButton.getWidth() - 60, 60);
        stage.addActor(blogButton);

        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
    }

    private void gotoMainMenu() {
        game.setScreen(new MainMenuScreen(game));
        dispose();
    }
}
