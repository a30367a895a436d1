package com.talnoro.client.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;

/**
 * Click listener of the menu buttons: plays the press sound on touch down and the release sound on
 * touch up. Subclasses override clicked on the actor that they are added to.
 */
public class ButtonListener extends ClickListener {

  private final Asc game;

  public ButtonListener(Asc game, Actor actor) {
    this.game = game;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    boolean pressed = super.touchDown(event, x, y, pointer, button);
    if (pressed) game.playAudio(Asset.SOUND_BUTTON_DOWN);
    return pressed;
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    game.playAudio(Asset.SOUND_BUTTON_UP);
    super.touchUp(event, x, y, pointer, button);
  }
}
