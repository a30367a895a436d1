// Stand-in for Google Play games services' real-time message (not served by any registry).
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
}
