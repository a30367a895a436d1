/*
 * Declares the platform services the game calls: sign-in, achievements, leaderboards and real-time
 * multiplayer rooms. setup returns Services, so a call can be chained after it.
 */
package com.talnoro.client;

import com.google.android.gms.games.multiplayer.realtime.RealTimeSocket;
import com.google.android.gms.games.multiplayer.realtime.Room;

public interface Services {

	public Services setup(GameListeners listeners);

	public void openUrl(String url);

	public void incrementAchievement(String achievementId, int nbSteps);

	public void submitScore(long score);

	public void grantAchievement(String achievementId);

	public void showLeaderboards();

	public void showAchievements();

	public void logout();

	public void login();

	public boolean isLoggedIn();

	public void createRoom();

	public void enterWaitingRoom(Room room);

	public void start();

	public String currentPlayerId();

	public RealTimeSocket getPlayerSocket(String roomId, String playerId);

}
