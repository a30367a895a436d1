/*
 * Starts the game services, then each render advances asset loading and switches to the main menu
 * once game.assets.update returns true.
 */
package com.talnoro.client;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class LoadScreen extends GameHelperScreen {

    public LoadScreen(Asc game) {
        super(game);
        stage = new Stage();
        game.services.start();
    }

    @Override
    public void render(float v) {
        if (game.assets.update()) {
            game.setScreen(new MainMenuScreen(game));
        }
    }
}
