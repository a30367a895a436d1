/*
 * Runs a game session as a scene2d screen: a constructor builds the stage, the device-controlled
 * player and any other players, and the stage's act override then drives every frame. Each frame
 * may spawn an AI enemy, reads server states from a local connection into a world map keyed by
 * state id, creates or drops remote actors to match, steps positions, checks hits and rams,
 * updates the HUD and handles game over. The device player's server state is then refreshed from
 * the ship and handed to the dispatcher. The device player must sit at index 0 of players, and the
 * read and write buffers, the world map and the state pool are shared between the stage callbacks
 * and the helpers.
 */
package com.talnoro.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.input.AiInput;
import com.talnoro.client.input.Input;
import com.talnoro.client.input.NetworkInput;
import com.talnoro.client.input.StateInput;
import com.talnoro.client.input.TouchInput;
import com.talnoro.client.network.Connection;
import com.talnoro.client.network.Dispatcher;
import com.talnoro.client.object.Bullet;
import com.talnoro.client.object.DevicePlayer;
import com.talnoro.client.object.MovingObject;
import com.talnoro.client.object.NetworkPlayer;
import com.talnoro.client.object.Player;
import com.talnoro.client.object.RemoteBullet;
import com.talnoro.client.object.RemotePlayer;
import com.talnoro.client.object.ship.Blade;
import com.talnoro.client.object.ship.Drone;
import com.talnoro.client.object.ship.Pixie;
import com.talnoro.client.object.ship.Reaper;
import com.talnoro.client.object.ship.Shadow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameScreen extends GameHelperScreen {
    /**
     * Half the vertical view extent in world units; the touch test, the spawn radius and the
     * game-over logo all offset by it.
     */
    public static final float screenHalfHeight = 500;
    /**
     * Static so the touch test, Background, StarField and DevicePlayer all read and move the same
     * view offset, which also carries over to the next GameScreen.
     */
    public static Vector2 camera = new Vector2(0, 0);
    public static final float screenHalfWidth = Asc.width / 2f;
    private Hud hud;
    private Input touch;
    private boolean gameOver = false;
    /**
     * Every ship on the stage; act and findPlayerInput read the device player from index 0.
     */
    private List<Player> players = new ArrayList<Player>();
    /**
     * Actors built from server states, found again by state id when their state is dropped from
     * the world.
     */
    private List<MovingObject> remoteObjects = new ArrayList<MovingObject>();

    // Single player
    public GameScreen(Asc game) {
        super(game);
        if (asServer()) {
            Server.start();
        }

        // createGame must run before createPlayer because it assigns touch, which the DevicePlayer
        // receives.
        stage = createGame();
        final Player player = createPlayer(stage);
        // Turns the touch into world coordinates by adding the camera offset and removing the
        // half-screen centring, then fires a missile at each other player within 200 units; with
        // the camera at the origin, a touch at (screenHalfWidth + 30, 540) against a ship at (0,
        // 0) gives offsets 30 and 40, distance 50, so it fires.
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                for (Player p : players) {
                    // TODO move range into game properties
                    if (p != player && Util.hypotenuse(camera.x + x - p.getState().posX - screenHalfWidth,
                            camera.y + y - p.getState().posY - screenHalfHeight) <= 200) {
                        player.fireMissile(p);
                    }
                }
                // Returning false leaves the touch unclaimed, so this listener gets no later
                // touchUp or drag for it.
                return false;
            }
        });
        // Added first, so the device player lands at index 0.
        players.add(player);
        stage.addActor(player);
        addPlayers();
        Gdx.input.setInputProcessor(stage);
        // Catching back routes the key to the stage's keyDown, which returns to the main menu.
        Gdx.input.setCatchBackKey(true);
    }

    // Real time.
    public GameScreen(Asc game, Room room, String firstHost) {
        super(game);
        stage = createGame();
        // Converts the signed-in player's id into this room's participant id so the loop can tell
        // the local seat from the others.
        String localParticipant = room.getParticipantId(game.services.currentPlayerId());
        Player player = createPlayer(stage);
        for (String participant : room.getParticipantIds()) {
            if (localParticipant.equals(participant)) {
                // The device player goes first, wherever the room lists it.
                players.add(0, player);
            } else {
                // The first host treats each other participant as that participant's host; every
                // other device uses the first host.
                String host = localParticipant.equals(firstHost) ? participant : firstHost;
                // TODO refactor width height
                players.add(new NetworkPlayer(stage, game, new NetworkInput(game, participant, room.getRoomId(),
                        host, player), stage.getWidth() / 2, stage.getHeight() / 2));
            }
        }
        addPlayers();
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
    }

    private boolean asServer() {
        return false;
    }

    /**
     * Builds the stage whose act override runs the frame loop, along with the buffers, pool,
     * connection and dispatcher that loop captures.
     */
    private Stage createGame() {
        new GameSprite(game.getAsset(Asset.UI_GAME_OVER));
        // readBuffer takes the states read this frame, writeBuffer the states to send, world the
        // latest state per id, and statePool recycles State objects between them.
        final List<State> readBuffer = new ArrayList<State>();
        final StatePool statePool = new StatePool(100);
        final List<State> writeBuffer = new ArrayList<State>();
        final Map<Integer, State> world = new HashMap<Integer, State>();
        final Connection connection = Server.connectLocalhost();
        final Dispatcher dispatcher = new Dispatcher(Engine.packetsPerSecond, Dispatcher.Endpoint.CLIENT);
        // Start time for the achievement granted when a game lasts more than five minutes.
        final long startTime = System.currentTimeMillis();

        // A song starts only when none is set, so play again keeps the current track; the back key
        // clears game.music so the next game picks a new one.
        if (game.music == null) {
            Asset[] songs = {Asset.MUSIC_ACRUTA_LAO_DNOR, Asset.MUSIC_YOULL_NEVER_GUESS,
                Asset.MUSIC_THOSE_OF_US_WHO_FIGHT};
            game.music = game.getAsset(songs[new Random().nextInt(songs.length)]);
            game.music.setLooping(true);
            game.music.play();
        }

        hud = new Hud(game);
        // Play again opens a fresh single-player screen, clears the final-score flag on this HUD
        // and disposes this screen.
        final Actor playAgainButton = hud.createPlayAgainButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new GameScreen(game));
                hud.hideFinalScore();
                dispose();
            }
        });
        // Virtual stage of Asc.width by Asc.height, matching twice screenHalfHeight.
        Stage stage = new Stage(Asc.width, Asc.height) {
            // Zero makes the first act spawn an enemy at once.
            long nextSpawn = 0L;
            public long gameStart = TimeUtils.millis();
            final float minZoomLevel = 0.8f;
            final float maxZoomLevel = 1f;
            final float zoomSpeed = 0.1f;
            float zoomLevel = minZoomLevel;

            @Override
            public boolean keyDown(int keycode) {
                boolean res = false;
                // Back or Escape leaves for the main menu, disposes this screen and stops music
                // and engines; clearing game.music lets the next createGame start a song.
                if (keycode == com.badlogic.gdx.Input.Keys.BACK || keycode == com.badlogic.gdx.Input.Keys.ESCAPE) {
                    game.setScreen(new MainMenuScreen(game));
                    GameScreen.this.dispose();
                    game.music.stop();
                    game.music = null;
                    game.engineAudio.stopEngines();
                    res = true;
                }
                return res;

            }

            /**
             * This method trick Stage into rendering onto higher zoomed camera
             */
            @Override
            public void draw() {
                // Swaps in zoomLevel only for this draw and then restores the camera's own zoom,
                // with update rebuilding its matrices for the restored value.
                OrthographicCamera cam = (OrthographicCamera) getCamera();
                float zoom = cam.zoom;
                cam.zoom = zoomLevel;
                super.draw();
                cam.zoom = zoom;
                cam.update();
            }

            @Override
            public void act(float delta) {
                // The device player is added first, so it is at index 0.
                Player player = players.get(0);

                // Enemies spawn only while the game runs and once the scheduled time has passed.
                if (!gameOver && nextSpawn <= TimeUtils.millis()) {
                    nextSpawn = spawnEnemy(gameStart, this, player);
                    Util.p("Spawned at " + Float.toString((TimeUtils.millis() - gameStart) / 1000f)
                            + " next spawn " + Float.toString((nextSpawn - TimeUtils.millis()) / 1000f));
                }

                // Zoom eases out at 0.1 per second while moving and back in otherwise, clamped to
                // 0.8 to 1; from 0.8 it takes two seconds of movement to reach 1.
                if (touch.triggerMovement()) {
                    zoomLevel = Math.min(zoomLevel + delta * zoomSpeed, maxZoomLevel);
                } else {
                    zoomLevel = Math.max(zoomLevel - delta * zoomSpeed, minZoomLevel);
                }
                // The buffer is cleared so only this frame's states are merged, and the
                // stale-state sweep in addAndRemoveWorldObjects runs only on frames that received
                // states.
                readBuffer.clear();
                connection.clientRead(statePool, readBuffer);
                if (readBuffer.size() > 0) {
                    addAndRemoveWorldObjects(statePool, this, world, readBuffer);
                }

                moveWorldObjects(delta, world);
                super.act(delta);
                if (!gameOver) {
                    // A negative result means the device player died; otherwise it is the number
                    // of kills to add to the score.
                    int kills = Engine.detectBulletHits(players, player);
                    if (kills < 0) {
                        gameOver = true;
                    } else {
                        hud.addScore(kills);
                    }
                    // The short-circuit skips the ram check once bullets have already ended the
                    // game.
                    gameOver = gameOver || offlineCollisions(player, players);
                    hud.setHealth(player.getHitpoints());
                    hud.setMissileReady(player.missileReady());
                    hud.setEMPState(player.hasShield());

                    if (gameOver) {
                        // Score is submitted only when positive; 50 and 100 unlock further
                        // achievements, and more than 300000 ms since createGame unlocks another.
                        if (hud.playerScore > 0) {
                            game.services.submitScore(hud.playerScore);
                            game.services.incrementAchievement("ACHIEVEMENT_ID_PLACEHOLDER_1", hud.playerScore);
                        }
                        if (hud.playerScore >= 50) {
                            game.services.grantAchievement("ACHIEVEMENT_ID_PLACEHOLDER_2");
                        }
                        if (hud.playerScore >= 100) {
                            game.services.grantAchievement("ACHIEVEMENT_ID_PLACEHOLDER_3");
                        }
                        if (System.currentTimeMillis() - startTime > 1000 * 60 * 5) {
                            game.services.grantAchievement("ACHIEVEMENT_ID_PLACEHOLDER_4");
                        }

                        // The ship leaves the stage but stays at index 0 of players, so later
                        // frames can still read it.
                        player.remove();
                        // Stop engines
                        game.engineAudio.stopEngines();
                        Image gameLogo = new Image((Texture) game.getAsset(Asset.UI_GAME_OVER));
                        gameLogo.setOrigin(gameLogo.getWidth() / 2, gameLogo.getHeight() / 2);
                        gameLogo.setPosition(screenHalfWidth - gameLogo.getWidth() / 2,
                                GameScreen.screenHalfHeight + gameLogo.getHeight() / 2);
                        // Scaling from 0 to 1 over half a second makes the logo pop in.
                        gameLogo.setScale(0);
                        gameLogo.addAction(Actions.scaleTo(1, 1, 0.5f));
                        addActor(gameLogo);
                        addActor(playAgainButton);
                        hud.showFinalScore();
                    }
                }

                // States trashed by moveWorldObjects leave the world here and go back to the pool.
                expungeTrash(statePool, world);

                // Only this connection's own player state is sent, after being overwritten with
                // the device player's direction, input and position.
                State state = findPlayerState(world, connection.playerId());
                if (state != null) {
                    samplePlayerToState(findPlayerInput(players), state);
                    writeBuffer.add(state);
                }

                dispatcher.handle(statePool, connection, writeBuffer);
                // Cleared after dispatching so each frame sends only that frame's state.
                writeBuffer.clear();
            }
        };
        // Added before the HUD so they draw beneath it.
        stage.addActor(new Background(stage, camera));
        stage.addActor(new StarField(game, camera));
        stage.addActor(hud);
        touch = new TouchInput(stage, hud);
        return stage;
    }

    /**
     * Checks the device player against each player with a different id within 50 units; the first
     * contact deals damage equal to a full player's health and ends the loop, so at most one ram
     * counts per frame.
     */
    private static boolean offlineCollisions(Player player, List<Player> players) {
        boolean died = false;
        State playerState = player.getState();
        for (Player p : players) {
            if (playerState.id() != p.getState().id() && Util.distance(p.getState(), playerState) <= 50f) {
                int collisionDamage = Engine.getProperties(StateType.PLAYER).health;
                if (player.inflictDamage(collisionDamage, p) <= 0) {
                    died = true;
                }
                // The other ship is damaged only if the device player survived the hit.
                if (!died) {
                    p.inflictDamage(collisionDamage, player);
                }
                break;
            }
        }
        return died;
    }

    /**
     * One random draw in [0, 1) picks one of five AI ship types, about a fifth each, all chasing
     * target from (x, y).
     */
    private Player getEnemy(Player target, Double x, Double y) {
        double r = Math.random();
        return  (r <= .2 ? new Drone(stage, game, new AiInput(target), x.floatValue(), y.floatValue()) :
                    (r <= .4 ? new Reaper(stage, game, new AiInput(target), x.floatValue(), y.floatValue()) :
                        (r <= .6 ? new Shadow(stage, game, new AiInput(target), x.floatValue(), y.floatValue()) :
                            (r <= .8 ? new Pixie(stage, game, new AiInput(target), x.floatValue(), y.floatValue()) :
                                        new Blade(stage, game, new AiInput(target), x.floatValue(), y.floatValue())))));
    }

    /**
     * Places the enemy at a random angle on a circle 100 units beyond the larger half-extent
     * around the device player, registers it and returns the time of the next spawn.
     */
    private long spawnEnemy(long gameStart, Stage stage, Player player) {
        double a = Math.random() * 360.;
        float r = Math.max(screenHalfWidth, GameScreen.screenHalfHeight) + 100f;
        Double x = r * Math.cos(a) + player.getX();
        Double y = r * Math.sin(a) + player.getY();
        Player enemy = getEnemy(player, x, y);

        players.add(enemy);
        stage.addActor(enemy);
        return TimeUtils.millis() + spawnDelay(gameStart);
    }

    /**
     * The delay falls linearly from 5000 ms at start to 1000 ms after one minute and stays there;
     * at 30 s timeScale is 0.5, giving 3000 ms.
     */
    private long spawnDelay(long gameStart) {
        double timeScale = 1 - Math.min((TimeUtils.millis() - gameStart) / (1000. * 60), 1);
        return (long)(4000 * timeScale + 1000);
    }

    /**
     * States that Engine will not advance are only marked trash, which leaves the map safe to
     * iterate; expungeTrash removes them later.
     */
    private void moveWorldObjects(float delta, Map<Integer, State> world) {
        for (State state : world.values()) {
            if (!Engine.updateStatePosition(delta, state)) {
                state.trash();
            }
        }
    }

    private void expungeTrash(StatePool statePool, Map<Integer, State> world) {
        // Removing through the iterator lets entries leave the map while it is being walked.
        for (Iterator<Map.Entry<Integer, State>> it = world.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Integer, State> e = it.next();
            State state = e.getValue();
            if (state.isTrash()) {
                Util.p("Expunging " + state.toString());

                it.remove();
                statePool.enqueue(state);
            }
        }
    }

    private static Player findPlayerInput(List<Player> players) {
        // TODO should have similar context to input as the others
        return players.get(0);
    }

    /**
     * Returns the first player-type state owned by playerId, or null if the server has not sent
     * one yet.
     */
    private static State findPlayerState(Map<Integer, State> world, int playerId) {
        State state = null;
        for (State s : world.values()) {
            if (s.playerId() == playerId && s.type() == StateType.PLAYER) {
                state = s;
                break;
            }
        }
        return state;
    }

    /**
     * Writes the player's direction, input and position into state and returns the same object.
     */
    public static State samplePlayerToState(Player player, State state) {
        // TODO should have similar implementation to remote player
        state.dir = player.getRotation();
        Util.setInputIntoState(state, player);
        player.getRotation();
        state.posX = player.getX();
        state.posY = player.getY();
        return state;
    }

    /**
     * Merges one frame of server states into world: every state is marked clean, each read state
     * either updates its match or is inserted marked dirty with a new actor, then every state
     * still clean is removed with its actor.
     */
    public void addAndRemoveWorldObjects(final StatePool pool, Stage stage, final Map<Integer, State> world,
                                         final List<State> readBuffer) {
        for (Integer key : world.keySet()) {
            State state = world.get(key);
            state.dirty = false;
        }
        for (Iterator<State> it = readBuffer.iterator(); it.hasNext(); ) {
            State read = it.next();
            int key = read.id();
            // Known id: the world keeps its own instance, so the read copy returns to the pool.
            if (world.containsKey(key)) {
                world.get(key).updateFrom(read);
                pool.enqueue(read);
            } else {
                // New id: the read instance itself becomes the world's entry and gets a remote
                // actor.
                read.dirty = true;
                world.put(key, read);
                // Spawn remote objects called remotes that represent the essence of the server object
                MovingObject x = mkObjectFromState(stage, world, read);
                stage.addActor(x);
                remoteObjects.add(x);
            }
            // Draining the buffer here is what the following assertion checks.
            it.remove();
        }
        assert(readBuffer.size() == 0);
        assert(remoteObjects.size() <= 400);

        // Toss state and remote
        for (Iterator<Map.Entry<Integer, State>> it = world.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Integer, State> e = it.next();
            State state = e.getValue();

            if (!state.dirty) {
                for (Iterator<MovingObject> j = remoteObjects.iterator(); j.hasNext();) {
                    MovingObject x = j.next();
                    if (x.getState().id() == state.id()) {
                        // RemoteBullet is tested before Bullet, so an object that is both goes to
                        // the remote pool.
                        if (x instanceof RemoteBullet) {
                            ObjectPools.freeRemoteBullet((RemoteBullet) x);
                        } else if (x instanceof Bullet) {
                            ObjectPools.freeBullet((Bullet) x);
                        }
                        x.remove();
                        j.remove();
                        break;
                    }
                }
                // The state leaves the world and returns to the pool whether or not an actor
                // matched.
                pool.enqueue(state);
                it.remove();
            }
        }
    }

    /**
     * Players become RemotePlayer actors and bullets pooled remote bullets, each reading its state
     * through a StateInput; any other type yields null, after a failed assertion when assertions
     * are on.
     */
    private MovingObject mkObjectFromState(Stage stage, Map<Integer, State> world, State read) {
        MovingObject x;
        switch (read.type()) {
            case PLAYER:
                x = new RemotePlayer(stage, game, world, new StateInput(read));
                break;
            case BULLET:
                x = ObjectPools.mkRemoteBullet(game, world, new StateInput(read));
                break;
            default:
                assert(false);
                x = null;
                break;
        }
        return x;
    }

    private Player createPlayer(Stage stage) {
        // The device player starts at the view centre, driven by touch and moving the shared
        // camera.
        return new DevicePlayer(stage, game, touch, GameScreen.screenHalfWidth, GameScreen.screenHalfHeight, camera);
    }

    /**
     * Puts each player into the stage so it acts and draws; for the real-time constructor this is
     * how players first reach the stage.
     */
    private void addPlayers() {
        for (Player player : players) {
            stage.addActor(player);
        }
    }
}
