/*
 * Builds the main menu as a scene2d stage and wires its buttons to the platform services and to
 * other screens. The constructor adds actors in draw order: background, star field, buttons,
 * thruster animation, logo, and the disclaimer once per process. Sign-in state decides which of
 * the login and logout buttons is on the stage and whether the leaderboard and achievement buttons
 * are tinted full or half alpha. Each screen change calls setScreen and then disposes this screen.
 * The room callbacks take a created room to the waiting room and, once the game is ready, start a
 * networked GameScreen.
 */
package com.talnoro.client;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.talnoro.client.menu.ImageButton;
import com.talnoro.client.object.MultiThruster;

public class MainMenuScreen extends GameHelperScreen {

	/**
	 * Static, so it stays true across later MainMenuScreen instances and the disclaimer fades in
	 * only on the first menu of the process.
	 */
	private static boolean disclaimerShown = false;
	
	/**
	 * Half-alpha tint for buttons that need sign-in; enabled is the full-opacity tint that
	 * restores them.
	 */
	private Color disabled = new Color(1f, 1f, 1f, 0.5f);
	private Color enabled  = new Color(1f, 1f, 1f, 1f);

	private Actor animation;
	private Actor loginButton;
	private Actor logoutButton;
	private Actor achievementsButton;
	private Actor leaderboardsButton;
	private Actor singleplayerButton;
	private Actor multiplayerButton;
	private Actor crewButton;

	/**
	 * Pulls both button columns 30 units toward the middle; for a width of 800, column1 is 230 and
	 * column2 is 570.
	 */
	private final float centering = 30;

	public MainMenuScreen(final Asc game) {
		super(game);
		Music music = game.getAsset(Asset.MUSIC_STAGE_IS_SET);
		music.setLooping(true);
		music.setVolume(1f);
		music.play();

		// Back and Escape exit the app. Any other key is reported as unhandled, and because super
		// is not called it is not passed on to actors.
		stage = new Stage() {
			@Override
			public boolean keyDown(int keyCode) {
				boolean handled = false;
			    if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			    	Gdx.app.exit();
			        handled = true;
			    }
				return handled;
			}
		};
		Image splash = new Image((Texture) game.getAsset(Asset.MENU_BG));
		// The background height of Asc.height matches the height used when placing the balloon.
		splash.setSize(Asc.width, Asc.height);

		stage.addActor(splash);
		stage.addActor(new StarField(game, GameScreen.camera));
		leaderboardsButton = createLeaderboardsButton();
		achievementsButton = createAchievementsButton();
		logoutButton = createLogoutButton();
		loginButton = createLoginButton();
		crewButton = createCrewButton();
		singleplayerButton = createSingleplayerButton(music);
		multiplayerButton = createMultiplayerButton(stage);

		float column1 = Asc.width / 4f + centering;
		float column2 = Asc.width / 4f * 3 - centering;
		// With this value, row(400, 1) is 290 for the singleplayer and multiplayer buttons and
		// row(400, 2) is 180 for the achievements and leaderboards buttons.
		float firstRowY = 400;

		singleplayerButton.setPosition(column1 - singleplayerButton.getWidth() / 2, row(firstRowY, 1));
		stage.addActor(singleplayerButton);

		// Placed 85 from the left edge with its top at 915, using the login button's height so its
		// top lines up with the login and logout buttons when their heights match.
		crewButton.setPosition(85, 915 - loginButton.getHeight());
		stage.addActor(crewButton);

		// Login and logout share one spot. Neither is added here; onSignOut or onSignInSucceeded
		// adds exactly one of them.
		loginButton.setPosition(Asc.width - loginButton.getWidth() - 85, 915 - loginButton.getHeight());
		logoutButton.setPosition(Asc.width - logoutButton.getWidth() - 85, 915 - logoutButton.getHeight());

		leaderboardsButton.setPosition(column2 - leaderboardsButton.getWidth() / 2, row(firstRowY, 2));
		stage.addActor(leaderboardsButton);

		achievementsButton.setPosition(column1 - achievementsButton.getWidth() / 2, row(firstRowY, 2));
		stage.addActor(achievementsButton);
		
		multiplayerButton.setPosition(column2 - multiplayerButton.getWidth() / 2, row(firstRowY, 1));
		stage.addActor(multiplayerButton);

		// Must come after every button has been created and positioned, because both branches
		// recolor the buttons and add one of them to the stage.
		if (game.services.isLoggedIn()) {
			onSignInSucceeded();
		} else {
			onSignOut();
		}
		
		// StarField reads this same camera, so resetting it to the origin centres the star spawn
		// area on the menu.
		GameScreen.camera.set(0, 0);
		// Forwards the stage's act and draw calls to a MultiThruster, so the stage drives its
		// particles.
		animation = new Actor() {
			MultiThruster t = new MultiThruster(game, 2, Util.center(0), 100, 200, 0, game.particles.thrusterLargeBlue);

			@Override
			public void act(float delta) {
				t.update(delta, 90, 0, -360);
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				t.draw(batch, parentAlpha);
			}
		};
		stage.addActor(animation);
		// Added after the animation, so the stage draws the logo on top of it.
		Image logo = imageWithRelativeSize(Asset.MENU_SHIP);
		logo.setPosition(Util.center(logo.getWidth()), 0);
		stage.addActor(logo);
		
		if (!disclaimerShown) {
			startupDisclaimer();
			disclaimerShown = true;
		}
		
		Gdx.input.setInputProcessor(stage);
		// Catching the back key sends Android's back button to the stage's keyDown rather than
		// letting the system handle it.
		Gdx.input.setCatchBackKey(true);
	}
	
	/**
	 * Starts fully transparent, fades in over 1 s, holds for 2 s and fades out over 1 s; it then
	 * stays on the stage at zero alpha.
	 */
	private void startupDisclaimer() {
		Image image = imageWithRelativeSize(Asset.MENU_DISCLAIMER);
		image.setColor(new Color(1,1,1,0));
		image.setPosition(Util.center(image.getWidth()), Util.top(image.getHeight(), 160));
		stage.addActor(image);
		image.addAction(sequence(fadeIn(1), delay(2), fadeOut(1)));
	}

	/**
	 * The balloon is added to the stage invisible at creation time. Each signed-in click clears
	 * any running fade, so repeated clicks restart the 1 s in, 4 s hold, 1 s out cycle. Signed-out
	 * clicks do nothing.
	 */
	private Actor createMultiplayerButton(final Stage stage) {
		final Image balloon = imageWithRelativeSize(Asset.MENU_MULTIPLAYER_COMING_SOON);
		balloon.setColor(new Color(1,1,1,0));
		balloon.setPosition(Util.center(balloon.getWidth()), Asc.height - balloon.getHeight() - 180);
		stage.addActor(balloon); 
		return new ImageButton(game, Asset.MENU_MULTIPLAYER, disabled) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (MainMenuScreen.this.game.services.isLoggedIn()) {
					balloon.clearActions();
					balloon.addAction(sequence(fadeIn(1), delay(4), fadeOut(1)));
				}
			}
		};
	}

	private Actor createSingleplayerButton(final Music music) {
		return new ImageButton(game, Asset.MENU_SINGLEPLAYER) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
	    		// The button fades out while scaling by 2 over 1.5 s, matching the stage fade
	    		// below.
	    		addAction(parallel(Actions.fadeOut(1.5f), Actions.scaleBy(2, 2, 1.5f)));
	    		MainMenuScreen.this.stage.addAction(
				sequence(
					new Action() {
						@Override
						public boolean act(float delta) {
							// The volume is worked in units scaled by 1.5, so it drops by delta /
							// 1.5 per frame and goes from 1 to 0 in about 1.5 s. For example, at
							// volume 1 with delta 0.5 it becomes 0.667. The action finishes at 0,
							// which lets the sequence run stop.
							float volume = Math.max(music.getVolume() * 1.5f - delta, 0);
							music.setVolume(volume / 1.5f);
							return volume == 0;
						}
					}, new Action() {
						@Override
						public boolean act(float delta) {
				    		music.stop();
				    		return true;
						}
					}));
	    		// A second action on the stage that runs alongside the music fade. After the 1.5 s
	    		// stage fade it switches to a single-player GameScreen and disposes this screen.
	    		MainMenuScreen.this.stage.addAction(
					sequence(
						fadeOut(1.5f), 
						new Action() {
							public boolean act(float delta) {
					    		MainMenuScreen.this.game.setScreen(new GameScreen(MainMenuScreen.this.game));
					    		MainMenuScreen.this.dispose();
					    		return true;
							}}));}
		};
	}

	/** Y position of the given row, counting down from the top row in steps of 110. */
	private static float row(float height, int rowNumber) {
		return height - rowNumber * 110;
	}

	@Override
	public void resume() {
		game.setScreen(new LoadScreen(game));
		dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void onSignInFailed() {
		loginButton.setColor(enabled);
	}

	/**
	 * Swaps logout for login and dims the buttons that need sign-in. It runs from the constructor
	 * and directly after the logout call, without waiting for a callback.
	 */
	private void onSignOut() {
		logoutButton.remove();
		leaderboardsButton.setColor(disabled);
		achievementsButton.setColor(disabled);
		loginButton.setColor(enabled);
		stage.addActor(loginButton);
	}

	@Override
	public void onSignInSucceeded() {
		loginButton.remove();
		leaderboardsButton.setColor(enabled);
		achievementsButton.setColor(enabled);
		logoutButton.setColor(enabled);
		stage.addActor(logoutButton);
	}

	private Actor createLoginButton() {
		// Dims itself while sign-in is pending. onSignInSucceeded then removes it, or
		// onSignInFailed restores its tint.
		return new ImageButton(game, Asset.MENU_SIGN_IN) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MainMenuScreen.this.game.services.login();
				MainMenuScreen.this.loginButton.setColor(MainMenuScreen.this.disabled);
			}
		};
	}

	private Actor createLogoutButton() {
		return new ImageButton(game, Asset.MENU_SIGN_OUT, disabled) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MainMenuScreen.this.game.services.logout();
				MainMenuScreen.this.onSignOut();
			}
		};
	}
	
	private Actor createCrewButton() {
		return new ImageButton(game, Asset.MENU_CREW) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MainMenuScreen.this.game.setScreen(new CrewScreen(MainMenuScreen.this.game));
				MainMenuScreen.this.dispose();
			}
		};
	}
	
	private Actor createLeaderboardsButton() {
		// The tint set by onSignOut and onSignInSucceeded does not change what a click does here.
		return new ImageButton(game, Asset.MENU_LEADERBOARDS, disabled) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MainMenuScreen.this.game.services.showLeaderboards();
			}
		};
	}
	
	private Actor createAchievementsButton() {
		return new ImageButton(game, Asset.MENU_ACHIEVEMENTS, disabled) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MainMenuScreen.this.game.services.showAchievements();
			}
		};
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		super.onRoomCreated(statusCode, room);
		if (statusCode == GamesStatusCodes.STATUS_OK) {
			game.services.enterWaitingRoom(room);
		}
	}

	@Override
	public void onGameReady(Room room) {
		super.onGameReady(room);
		game.setScreen(new GameScreen(game, room, selectHost(room)));
		dispose();
	}

	/**
	 * Takes the first id in the room's participant list as host; an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	private String selectHost(Room room) {
		return room.getParticipantIds().get(0);
	}
}
