/*
 * Runs as the top-level libGDX game: it owns the shared resources (asset manager, skin, particles,
 * audio) and relays every platform callback to whichever screen is current. The constructor
 * registers itself with Services as its listener and queues every Asset for loading. create runs
 * once the graphics context exists; it configures textures, builds the skin and particles and
 * opens LoadScreen. Screens are set through setScreen(GameHelperScreen), which records the typed
 * screen so each GameListeners callback and getRoom can delegate to it.
 */
package com.talnoro.client;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

public class Asc extends Game implements GameListeners {

	public static float width = 1600;
	public static final float height = 1000;

    public Music music;
    public Skin skin;
    public ParticleRepository particles;
	public final AssetManager assets = new AssetManager();
	public Services services;
    public EngineAudio engineAudio;

    private GameHelperScreen screen;

    public Asc (Services services) {
        // setup receives this object as the GameListeners, so room and sign-in events land in the
        // delegating methods below; the returned Services is kept for the screens.
        this.services = services.setup(this);
        engineAudio = new EngineAudio(this);
        loadAssets();
    }

	public <T> T getAsset(Asset asset) {
		// The cast is unchecked: T is whatever the caller assigns to, so fetching a Texture asset
		// as a Sound compiles but fails with a ClassCastException. AssetManager.get throws if the
		// asset has not finished loading.
		return assets.get(asset.getFilename(), (Class<T>)asset.getType());
	}

	public void playAudio(Asset asset) {
		((Sound)getAsset(asset)).play();
	}

	public void stopAudio(Asset asset) {
		((Sound)getAsset(asset)).stop();
	}

	private void loadAssets() {
		// load only queues each file; loading happens as the AssetManager is updated, so getAsset
		// works only after that finishes.
		for (Asset a : Asset.values()) {
			assets.load(a.getFilename(), a.getType());
		}
	}
	
	public void setScreen (GameHelperScreen screen) {
        super.setScreen(screen);
        // The typed copy is kept because the delegating callbacks need GameHelperScreen methods;
        // it stays null until create sets the first screen.
        this.screen = screen;
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
    }

    @Override
    public GameHelperScreen getScreen() {
        return screen;
    }

	@Override
	public void create() {
		// Allows textures whose sizes are not powers of two. Managed textures can then be reloaded
		// through the asset manager after the graphics context is lost.
		Texture.setEnforcePotImages(false);
		Texture.setAssetManager(assets);
		this.particles = new ParticleRepository();
		skin = new Skin(Gdx.files.internal("ui/uiskin.json"));
		setScreen(new LoadScreen(this));
	}

	@Override
	public void render () {
		super.render();
	}

    @Override
    public void onSignInFailed() {
        getScreen().onSignInFailed();
    }

    @Override
    public void onSignInSucceeded() {
        getScreen().onSignInSucceeded();
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        getScreen().onRealTimeMessageReceived(realTimeMessage);
    }

    @Override
    public void onRoomConnecting(Room room) {
        getScreen().onRoomConnecting(room);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        getScreen().onRoomAutoMatching(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> playerIds) {
        getScreen().onPeerInvitedToRoom(room, playerIds);
    }

    @Override
    public void onPeerDeclined(Room room, List<String> playerIds) {
        getScreen().onPeerDeclined(room, playerIds);
    }

    @Override
    public void onPeerJoined(Room room, List<String> playerIds) {
        getScreen().onPeerJoined(room, playerIds);
    }

    @Override
    public void onPeerLeft(Room room, List<String> playerIds) {
        getScreen().onPeerLeft(room, playerIds);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        getScreen().onConnectedToRoom(room);
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        getScreen().onDisconnectedFromRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> playerIds) {
        getScreen().onPeersConnected(room, playerIds);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> playerIds) {
        getScreen().onPeersDisconnected(room, playerIds);
    }

    @Override
    public void onP2PConnected(String playerId) {
        getScreen().onP2PConnected(playerId);
    }

    @Override
    public void onP2PDisconnected(String playerId) {
        getScreen().onP2PDisconnected(playerId);
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        getScreen().onRoomCreated(statusCode, room);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        getScreen().onJoinedRoom(statusCode, room);
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        getScreen().onLeftRoom(statusCode, roomId);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        getScreen().onRoomConnected(statusCode, room);
    }

    @Override
    public void onGameReady(Room room) {
        getScreen().onGameReady(room);
    }

    @Override
    public Room getRoom() {
        return getScreen().getRoom();
    }
}
