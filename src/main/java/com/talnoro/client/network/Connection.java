/*
 * Links a client and a server through two in-memory string queues. Each side queues raw messages
 * for the other, and reading turns each newline-separated line into a State leased from the pool
 * and appended to out. The player id starts at -1 and can be set once by init.
 */
package com.talnoro.client.network;

import com.talnoro.client.StatePool;
import com.talnoro.client.data.State;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Connection {
  private final Queue<String> clientToServer = new LinkedList<>();
  private final Queue<String> serverToClient = new LinkedList<>();

  private int playerId = -1;

  public void serverRead(StatePool pool, List<State> out) {
    readMessage(pool, out, clientToServer);
  }

  public void clientRead(StatePool pool, List<State> out) {
    readMessage(pool, out, serverToClient);
  }

  private void readMessage(StatePool pool, List<State> out, Queue<String> from) {
    while (true) {
      String buffer = from.poll();
      if (buffer == null)
        return;

      // A message is parsed only if at most one remains behind it. With three queued messages, the
      // first is dropped and the last two are parsed.
      if (from.size() <= 1) {
        // split drops trailing empty strings, so only a blank line in the middle stops parsing:
        // "a\n\nb" yields a State for "a" only.
        String[] parts = buffer.split("[\n]");
        for (String part : parts) {
          if (part.length() == 0) {
            // An empty part ends the message.
            break;
          }
          State state = pool.lease();
          state.deserialize(part);
          out.add(state);
        }
      }
    }
  }

  public int playerId() {
    return playerId;
  }

  public void clientSendRawMessage(String event) {
    // This check runs only when JVM assertions are enabled.
    assert event.length() > 0;
    clientToServer.add(event);
  }
  public void serverSendRawMessage(String event) {
    assert event.length() > 0;
    serverToClient.add(event);
  }

  /**
   * Any second call throws, unless the first call passed -1.
   */
  public void init(int playerId) throws Exception {
    if (this.playerId != -1) {
      throw new Exception("Tried to double initialize connection");
    }
    this.playerId = playerId;
  }
}
