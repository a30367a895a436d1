/*
 * Lists every file the game loads through the AssetManager, pairing each path with the class that
 * picks its loader. Asc.loadAssets walks values() and queues each entry, so a new constant is
 * loaded with no other change. Asc.getAsset looks entries up by the same filename and type.
 * Texture entries are wrapped in images, Sound entries are played with Asc.playAudio and
 * stopAudio, and Music entries must be fetched with getAsset and used as Music.
 */
package com.talnoro.client;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

public enum Asset {

	SHIP_BUBBLE("ships/bubble.png", Texture.class),
	SHIP_DRONE("ships/drone.png", Texture.class),
    SHIP_REAPER("ships/reaper.png", Texture.class),
	SHIP_PIXIE("ships/pixie.png", Texture.class),
	SHIP_SHADOW("ships/shadow.png", Texture.class),
	SHIP_BLADE("ships/blade.png", Texture.class),
	UI_GAME_OVER("ui/gameOver.png", Texture.class),
	UI_PLAY_AGAIN("menu/play_again.png", Texture.class),
	UI_DANGER_GLOW("ui/danger_glow.png", Texture.class),
	UI_TARGET("ui/target.png", Texture.class),
	UI_HEALTH0("ui/health0.png", Texture.class),
	UI_HEALTH1("ui/health1.png", Texture.class),
	UI_HEALTH2("ui/health2.png", Texture.class),
	UI_HEALTH3("ui/health3.png", Texture.class),
	UI_HEALTH4("ui/health4.png", Texture.class),
	UI_HEALTH5("ui/health5.png", Texture.class),
	UI_EMP("ui/icon_emp.png", Texture.class),
	UI_MISSILE("ui/icon_missile.png", Texture.class),
    MENU_SHIP("menu/splash_1920_ship.png", Texture.class),
    MENU_GALLUX("menu/splash_1920_gallux.png", Texture.class),
    MENU_BG("menu/splash_1920_bg.jpg", Texture.class),
    MENU_LOGO("menu/splash_1920_logo.png", Texture.class),
	MENU_SINGLEPLAYER("menu/singleplayer.png", Texture.class),
	MENU_MULTIPLAYER("menu/multiplayer.png", Texture.class),
	MENU_LEADERBOARDS("menu/highscores.png", Texture.class),
	MENU_ACHIEVEMENTS("menu/achievements.png", Texture.class),
	MENU_SIGN_IN("menu/sign_in.png", Texture.class),
	MENU_SIGN_OUT("menu/sign_out.png", Texture.class),
	MENU_MULTIPLAYER_COMING_SOON("menu/coming_soon.png", Texture.class),
	MENU_DISCLAIMER("menu/disclaimer.png", Texture.class),
	MENU_CREW("menu/crew.png", Texture.class),
	CREW_BG("crew/bg.jpg", Texture.class),
	CREW_MAINMENU("crew/mainmenu.png", Texture.class),
	CREW_BLOG("crew/blog.png", Texture.class),
	/**
	 * Sound loads the whole file into memory and suits short effects, which is why playAudio casts
	 * to Sound.
	 */
	SOUND_BUTTON_UP("audio/buttonUp.wav", Sound.class),
	SOUND_BUTTON_DOWN("audio/buttonDown.wav", Sound.class),
	SOUND_CHARGE("audio/startCharging.wav", Sound.class),
	SOUND_EMP("audio/employEmp.wav", Sound.class),
	SOUND_ENGINE("audio/engine.wav", Sound.class),
	SOUND_EXPLODE("audio/explode.wav", Sound.class),
	SOUND_HIT("audio/hit.wav", Sound.class),
	SOUND_PLAYER_HIT("audio/playerHit.wav", Sound.class),
	SOUND_POWERUP("audio/powerup.wav", Sound.class),
	SOUND_SHOOT("audio/shoot.wav", Sound.class),
	SOUND_SPAWN("audio/spawn.wav", Sound.class),
	SOUND_MISSILE("audio/missile.wav", Sound.class),
	SOUND_FIRE_MISSILE("audio/fireMissile.wav", Sound.class),
	/**
	 * Music streams its file instead; these entries cannot go through playAudio or stopAudio.
	 */
	MUSIC_STAGE_IS_SET("music/The_Stage_is_Set.ogg", Music.class),
	MUSIC_ACRUTA_LAO_DNOR("music/Acruta_Lao_Dnor.ogg", Music.class),
	MUSIC_THOSE_OF_US_WHO_FIGHT("music/Those_of_Us_Who_Fight.ogg", Music.class),
	MUSIC_YOULL_NEVER_GUESS("music/Youll_Never_Guess_This.ogg", Music.class);

	private final String filename;
	/**
	 * A raw Class, so nothing checks at compile time that an asset's type matches how callers use
	 * it; getAsset's unchecked cast relies on it.
	 */
	private final Class type;

	private Asset(String filename, Class type) {
		this.filename = filename;
		this.type = type;
	}

	public String getFilename() {
		return this.filename;
	}

	public Class getType() {
		return this.type;
	}
}
