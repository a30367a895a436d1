/*
 * Builds an on-screen joystick and fire button, adds both to the stage, and answers the Input
 * queries from their state. Both widgets draw with the HUD's sprite batch instead of the batch the
 * stage passes in. The pad switches to pressed textures on touch and back on release. Movement
 * follows any touch on the pad, and shooting follows the button or the space key.
 */
package com.talnoro.client.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talnoro.client.Asc;
import com.talnoro.client.Hud;

public class TouchInput extends Input {

  /**
   * Gap between each widget and the screen edges; both widgets are squares with side
   * imageEdgeWidth.
   */
  private static final int inputMargin = 15;
  private static final Integer imageEdgeWidth = 360;

  private Touchpad pad;
  private Button button;

  public TouchInput(Stage stage, final Hud hud) {
    final Skin skin = new Skin();
    final SpriteBatch hudBatch = hud.getBatch();
    skin.add("touchKnob", new Texture("touchpad/analogKnob.png"));
    skin.add("touchKnobDown", new Texture("touchpad/analogKnobDown.png"));
    skin.add("touchBackground", new Texture("touchpad/analog.png"));
    skin.add("touchBackgroundDown", new Texture("touchpad/analogDown.png"));
    skin.add("button", new Texture("touchpad/fireButton.png"));
    skin.add("buttonDown", new Texture("touchpad/fireButtonDown.png"));
    final Touchpad.TouchpadStyle touchpadStyle = new Touchpad.TouchpadStyle();
    touchpadStyle.background = skin.getDrawable("touchBackground");
    touchpadStyle.knob = skin.getDrawable("touchKnob");
    // 10 is the touchpad's dead-zone radius. The stage batch is ended before hudBatch begins and
    // is restarted afterwards, so the stage's batch is drawing again when draw returns.
    pad = new Touchpad(10, touchpadStyle) {
      @Override
      public void draw(SpriteBatch batch, float parentAlpha) {
        batch.end();
        hudBatch.begin();
        super.draw(hudBatch, parentAlpha);
        hudBatch.end();
        batch.begin();
      }
    };
    pad.setBounds(inputMargin, inputMargin, imageEdgeWidth, imageEdgeWidth);
    // The textures are swapped only when ClickListener accepts the press. The pad draws from this
    // shared style, so the change shows on its next draw.
    pad.addListener(new ClickListener() {
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        touchpadStyle.background = skin.getDrawable("touchBackground");
        touchpadStyle.knob = skin.getDrawable("touchKnob");
        super.touchUp(event, x, y, pointer, button);
      }

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean r = super.touchDown(event, x, y, pointer, button);
        if (r) {
          touchpadStyle.background = skin.getDrawable("touchBackgroundDown");
          touchpadStyle.knob = skin.getDrawable("touchKnobDown");
        }
        return r;
      }
    });

    final Button.ButtonStyle style = new Button.ButtonStyle();
    style.up = skin.getDrawable("button");
    style.down = skin.getDrawable("buttonDown");

    button = new Button(style) {
      @Override
      public void draw(SpriteBatch batch, float parentAlpha) {
        batch.end();
        hudBatch.begin();
        super.draw(hudBatch, parentAlpha);
        hudBatch.end();
        batch.begin();
      }
    };
    // Mirrors the pad on the right. For example, with Asc.width 1920 the left edge is 1920 - 360 -
    // 15 = 1545, leaving 15 at the right edge.
    button.setBounds(Asc.width - imageEdgeWidth - inputMargin, inputMargin, imageEdgeWidth, imageEdgeWidth);
    stage.addActor(pad);
    stage.addActor(button);
  }

  /**
   * Knob (x, y) becomes (y, -x) before taking the angle. Knob right (1, 0) gives (0, -1), angle
   * 270, and (270 + 90) % 360 = 0. Knob up (0, 1) gives (1, 0), angle 0, result 90. A centred knob
   * also gives 90.
   */
  @Override
  public float targetDirection() {
    // calculate the angle between stick up and stick movement vector
    return (new Vector2(pad.getKnobPercentY(), -pad.getKnobPercentX()).angle() + 90) % 360;
  }

  /**
   * True whenever a finger is on the pad, whatever the knob offset.
   */
  @Override
  public boolean triggerMovement() {
    return pad.isTouched();
  }

  @Override
  public boolean triggerShooting() {
    // Either the on-screen button or the keyboard space key fires.
    if (button.isPressed()) {
      return true;
    } else {
      return Gdx.input.isKeyPressed(Keys.SPACE);
    }
  }
}
