/*
 * Turns a texture asset into a clickable image scaled with Util.scaleToViewport. Its
 * ButtonListener forwards clicks to the abstract clicked that each subclass implements.
 */
package com.talnoro.client.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talnoro.client.Asc;
import com.talnoro.client.Asset;
import com.talnoro.client.Util;

public abstract class ImageButton extends Image {
  public ImageButton(Asc game, Asset asset) {
    // The loaded asset is cast to Texture, so an asset of any other type throws ClassCastException
    // here.
    super((Texture)game.getAsset(asset));
    Util.scaleToViewport(this);
    // The listener calls the subclass's clicked through the outer reference, not its own.
    addListener(new ButtonListener(game, this) {
      @Override public void clicked(InputEvent event, float x, float y) {
        ImageButton.this.clicked(event, x, y);
      }
    });
  }

  /**
   * Tints the image with initColor after the main constructor has scaled it and attached the
   * listener.
   */
  public ImageButton(Asc game, Asset asset, Color initColor) {
    this(game, asset);
    setColor(initColor);
  }

  abstract public void clicked(InputEvent event, float x, float y);
}
