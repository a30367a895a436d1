// Stand-in for Google Play games services' real-time socket (not served by any registry): one end
// of an in-memory pipe, whose far end GamesClient.getPeerSocket hands to whoever plays the peer.
package com.google.android.gms.games.multiplayer.realtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;

public final class RealTimeSocket {
    private final InputStream in;
    private final OutputStream out;

    private RealTimeSocket(Pipe incoming, Pipe outgoing) {
        in = Channels.newInputStream(incoming.source());
        out = Channels.newOutputStream(outgoing.sink());
    }

    /** Two sockets joined to each other: what one writes, the other reads. */
    public static RealTimeSocket[] pair() throws IOException {
        Pipe a = Pipe.open();
        Pipe b = Pipe.open();
        return new RealTimeSocket[] {new RealTimeSocket(a, b), new RealTimeSocket(b, a)};
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }
}
