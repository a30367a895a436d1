/*
 * Implements the game's Services interface on Android by passing sign-in, real-time room,
 * leaderboard and achievement calls to a GameHelper and its games client. setup must run first,
 * because it creates the GameHelper that every other call except openUrl uses; Asc's constructor
 * makes that call. The GameListeners object given to setup receives room and message callbacks. It
 * also supplies the current Room when a waiting-room result arrives. The hosting activity has to
 * pass its results to onActivityResult.
 */
package com.talnoro.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.games.multiplayer.realtime.RealTimeSocket;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.talnoro.client.BaseGameUtils.GameHelper;

public class AndroidServices implements Services {

    /**
     * Request codes are consecutive (10000, 10001, 10002) so the screens launched for a result can
     * be told apart; onActivityResult matches only RC_WAITING_ROOM and hands the other two to the
     * GameHelper.
     */
    private static final int RC_WAITING_ROOM = 10000;
    private static final int RC_LEADERBOARDS = RC_WAITING_ROOM + 1;
    private static final int RC_ACHIEVEMENTS = RC_LEADERBOARDS + 1;

    private final String leaderboardId = "YOUR_LEADERBOARD_ID";

    private Activity activity;
    private GameHelper gameHelper;
    private GameListeners listeners;

    public AndroidServices(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AndroidServices setup(GameListeners listeners) {
        this.listeners = listeners;
        this.gameHelper = new GameHelper(activity);
        this.gameHelper.setup(listeners, 1);
        return this;
    }

    @Override
    public void start() {
        gameHelper.onStart(activity);
    }

    @Override
    public void login() {
        gameHelper.beginUserInitiatedSignIn();
    }

    @Override
    public void logout() {
        gameHelper.signOut();
    }

    @Override
    public boolean isLoggedIn() {
        return gameHelper.isSignedIn();
    }

    @Override
    public void createRoom() {
        // One listeners object serves as room update, message and room status listener, so every
        // room event reaches Asc and from there the current screen.
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(listeners)
                .setMessageReceivedListener(listeners)
                .setRoomStatusUpdateListener(listeners)
                .setSocketCommunicationEnabled(true);

        // auto-match criteria: between 1 and 4 random automatch opponents.
        roomConfigBuilder.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 4, 0));

        // build the room config
        RoomConfig roomConfig = roomConfigBuilder.build();

        // create room:
        gameHelper.getGamesClient().createRoom(roomConfig);
    }

    @Override
    public void enterWaitingRoom(Room room) {
        // the game may start once 2 participants are connected
        Intent i = gameHelper.getGamesClient().getRealTimeWaitingRoomIntent(room, 2);
        // The result comes back through onActivityResult under RC_WAITING_ROOM, where RESULT_OK
        // starts the game and a cancel leaves the room.
        ActivityCompat.startActivityForResult(activity, i, RC_WAITING_ROOM, null);
    }

    @Override
    public String currentPlayerId() {
        return gameHelper.getGamesClient().getCurrentPlayerId();
    }
    @Override
    public RealTimeSocket getPlayerSocket(String roomId, String playerId) {
        return gameHelper.getGamesClient().getRealTimeSocketForParticipant(roomId, playerId);
    }

    @Override
    public void submitScore(long score) {
        // Score and achievement calls and the leaderboard and achievement screens are skipped
        // without error when no player is signed in, so callers need not check isLoggedIn first.
        if (isLoggedIn()) {
            gameHelper.getGamesClient().submitScore(leaderboardId, score);
        }
    }

    @Override
    public void showLeaderboards() {
        if (isLoggedIn()) {
            ActivityCompat.startActivityForResult(activity, gameHelper.getGamesClient().getLeaderboardIntent(leaderboardId), RC_LEADERBOARDS, null);
        }
    }

    @Override
    public void grantAchievement(String achievementId) {
        if (isLoggedIn()) {
            gameHelper.getGamesClient().unlockAchievement(achievementId);
        }
    }

    @Override
    public void incrementAchievement(String achievementId, int steps) {
        if (isLoggedIn()) {
            gameHelper.getGamesClient().incrementAchievement(achievementId, steps);
        }
    }

    @Override
    public void showAchievements() {
        if (isLoggedIn()) {
            ActivityCompat.startActivityForResult(activity, gameHelper.getGamesClient().getAchievementsIntent(), RC_ACHIEVEMENTS, null);
        }
    }

    /**
     * The activity must call this, since it is not part of Services. For a waiting-room result the
     * room is read back through listeners.getRoom(), so the current screen must still hold it;
     * other waiting-room response codes are ignored.
     */
    public void onActivityResult(int request, int response, Intent data) {
        switch (request) {
            case RC_WAITING_ROOM:
                switch (response) {
                    case Activity.RESULT_OK:
                        // (start game)
                        listeners.onGameReady(listeners.getRoom());
                        break;
                    case Activity.RESULT_CANCELED:
                    case 10005:
                        // Waiting room was dismissed with the back button or the player left
                        // the room; leave the room and cancel the match.
                        gameHelper.getGamesClient().leaveRoom(listeners, listeners.getRoom().getRoomId());
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Every request code other than the waiting room, including RC_LEADERBOARDS and
                // RC_ACHIEVEMENTS, goes to the GameHelper.
                gameHelper.onActivityResult(request, response, data);
        }
    }

    @Override
    public void openUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
