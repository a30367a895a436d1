// Stand-in for Google Play games services' games client (not served by any registry). Sign-in and
// the services' own screens are not rebuilt: scores and achievements are kept per id in memory,
// the screens are Intents naming what they would show, and a room is made here with the current
// player and one auto-matched opponent joined by in-memory sockets.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.RealTimeSocket;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class GamesClient {
    public static final String ACTION_SHOW_LEADERBOARD = "games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_WAITING_ROOM = "games.SHOW_WAITING_ROOM";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_MIN_PARTICIPANTS = "min_participants_to_start";

    private final String currentPlayerId;
    private final Map<String, Long> scores = new HashMap<String, Long>();
    private final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
    private final Map<String, Boolean> unlocked = new HashMap<String, Boolean>();
    /** Per room and participant: [0] the participant's socket, [1] its far end. */
    private final Map<String, RealTimeSocket[]> sockets = new HashMap<String, RealTimeSocket[]>();
    private int rooms = 0;

    public GamesClient(String currentPlayerId) {
        this.currentPlayerId = currentPlayerId;
    }

    public String getCurrentPlayerId() {
        return currentPlayerId;
    }

    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public Long getScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }

    public void unlockAchievement(String achievementId) {
        unlocked.put(achievementId, true);
    }

    public boolean isUnlocked(String achievementId) {
        return unlocked.containsKey(achievementId);
    }

    public void incrementAchievement(String achievementId, int numSteps) {
        Integer steps = achievementSteps.get(achievementId);
        achievementSteps.put(achievementId, (steps == null ? 0 : steps) + numSteps);
    }

    public int getAchievementSteps(String achievementId) {
        Integer steps = achievementSteps.get(achievementId);
        return steps == null ? 0 : steps;
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public Intent getRealTimeWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return new Intent(ACTION_SHOW_WAITING_ROOM).putExtra(EXTRA_ROOM_ID, room.getRoomId())
                .putExtra(EXTRA_MIN_PARTICIPANTS, minParticipantsToStart);
    }

    public void createRoom(RoomConfig config) {
        Room room = new Room("room_" + (++rooms), currentPlayerId, "automatch_opponent_" + rooms);
        config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
    }

    public void leaveRoom(RoomUpdateListener listener, String roomId) {
        listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
    }

    /** The socket to a participant: what is written on it reaches the far end, getPeerSocket. */
    public RealTimeSocket getRealTimeSocketForParticipant(String roomId, String participantId) {
        return socketPair(roomId, participantId)[0];
    }

    /** The far end of getRealTimeSocketForParticipant, for whoever plays that participant. */
    public RealTimeSocket getPeerSocket(String roomId, String participantId) {
        return socketPair(roomId, participantId)[1];
    }

    private synchronized RealTimeSocket[] socketPair(String roomId, String participantId) {
        String key = roomId + "/" + participantId;
        if (!sockets.containsKey(key)) {
            try {
                sockets.put(key, RealTimeSocket.pair());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sockets.get(key);
    }
}
