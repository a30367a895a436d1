package com.talnoro.client;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

/**
 * Combines the room, room-status, message and sign-in callbacks so one object can be registered
 * for all of them.
 */
interface GameListeners
        extends RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener, GameHelperListener {

    /**
     * Should return the current room.
     *
     * @return room
     */
    Room getRoom();

    /**
     * Called when the game in the given room is ready to begin.
     *
     */
    void onGameReady(Room room);
}
