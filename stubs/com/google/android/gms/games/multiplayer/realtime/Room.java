// Stand-in for Google Play games services' room (not served by any registry): an id and its
// participants, each player with a participant id.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Room {
    private final String roomId;
    /** Player id to participant id, in joining order. */
    private final Map<String, String> participants = new LinkedHashMap<String, String>();

    public Room(String roomId, String... playerIds) {
        this.roomId = roomId;
        for (String playerId : playerIds) {
            participants.put(playerId, "participant_" + (participants.size() + 1));
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<String> getParticipantIds() {
        return new ArrayList<String>(participants.values());
    }

    public String getParticipantId(String playerId) {
        return participants.get(playerId);
    }
}
