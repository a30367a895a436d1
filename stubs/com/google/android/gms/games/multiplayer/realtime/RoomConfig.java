// Stand-in for Google Play games services' room configuration (not served by any registry). Only
// the room listener is read back: the stand-in games client reports the room to it.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class RoomConfig {
    private final RoomUpdateListener roomUpdateListener;

    private RoomConfig(RoomUpdateListener listener) {
        roomUpdateListener = listener;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return roomUpdateListener;
    }

    public static final class Builder {
        private final RoomUpdateListener roomUpdateListener;

        private Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        /**
         * These setters ignore their arguments and just return the builder, so the built config
         * keeps only the room listener, unlike Play games services, whose builder keeps each of
         * these settings.
         */
        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            return this;
        }

        public Builder setSocketCommunicationEnabled(boolean enabled) {
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(roomUpdateListener);
        }
    }
}
