/*
 * Gives every screen a shared frame loop and default answers to the multiplayer callbacks. render
 * advances the stage and then draws it only while the screen has not been disposed. resize sizes
 * the stage to Asc's fixed width and height. onGameReady, onRoomCreated, onJoinedRoom and
 * onRoomConnected store their Room in one field, which getRoom returns and onLeftRoom clears; the
 * remaining callbacks do nothing.
 */
package com.talnoro.client;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

/**
 * Base of every screen: a libGDX Screen drawing its stage, and the receiver of the GameListeners
 * callbacks that Asc forwards to the current screen. The callbacks do nothing unless a screen
 * overrides them; the room callbacks keep the room that getRoom() returns.
 */
public abstract class GameHelperScreen implements Screen, GameListeners {

    /**
     * Shared with subclasses for assets, audio and screen changes; imageWithRelativeSize loads its
     * texture through it.
     */
    protected final Asc game;
    /**
     * Subclasses must assign this before the first frame, since render, resize and dispose all use
     * it without a null check.
     */
    protected Stage stage;
    /**
     * Null until one of the four storing callbacks runs.
     */
    private Room room;
    /**
     * Screens switch with game.setScreen(next); dispose(); inside their stage's act, so a disposed
     * stage must not be drawn in the same frame.
     */
    private boolean disposed = false;

    public GameHelperScreen(Asc game) {
        this.game = game;
    }

    protected Image imageWithRelativeSize(Asset asset) {
        return Util.scaleToViewport(new Image((Texture) game.getAsset(asset)));
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        // The check comes after act, because act itself may set the flag.
        if (!disposed) {
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The window's width and height are ignored: the stage always gets Asc's size with
        // keepAspectRatio false, so it is stretched to fill any window.
        stage.setViewport(Asc.width, Asc.height, false);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Set before the stage is freed, so a render that is still inside stage.act skips the
        // draw.
        disposed = true;
        stage.dispose();
    }

    @Override
    public Room getRoom() {
        return room;
    }

    @Override
    public void onGameReady(Room room) {
        this.room = room;
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // statusCode is not checked, so the Room is kept whatever the status.
        this.room = room;
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        this.room = room;
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        this.room = room;
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // roomId is not compared with the stored room, so any leave clears it.
        room = null;
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
    }

    @Override
    public void onRoomConnecting(Room room) {
    }

    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> playerIds) {
    }

    @Override
    public void onPeerDeclined(Room room, List<String> playerIds) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> playerIds) {
    }

    @Override
    public void onPeerLeft(Room room, List<String> playerIds) {
    }

    @Override
    public void onConnectedToRoom(Room room) {
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
    }

    @Override
    public void onPeersConnected(Room room, List<String> playerIds) {
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> playerIds) {
    }

    @Override
    public void onP2PConnected(String playerId) {
    }

    @Override
    public void onP2PDisconnected(String playerId) {
    }
}
