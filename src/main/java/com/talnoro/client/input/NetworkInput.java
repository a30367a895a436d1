package com.talnoro.client.input;

import com.google.android.gms.games.multiplayer.realtime.RealTimeSocket;
import com.talnoro.client.Asc;
import com.talnoro.client.Packet;
import com.talnoro.client.object.Player;

import java.io.Closeable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class NetworkInput extends Input {
	private ObjectOutputStream out;
	protected ObjectInputStream in;
	private volatile float x = 0, y = 0, rotation = 0;
	private String playerId;

	public NetworkInput(Asc game, String playerId, String roomId, String hostId, Player devicePlayer) {
		final RealTimeSocket socket = game.services.getPlayerSocket(roomId, hostId);
		Thread playerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {					
					System.err.println("opening sockets");
					// The output stream is created and flushed before the input stream. The
					// ObjectInputStream constructor blocks until it reads the peer's stream
					// header, so if both sides opened input first, neither would ever finish.
					out = new ObjectOutputStream(socket.getOutputStream());
					out.flush();
					out.reset();
					System.err.println("out ok");
					in = new ObjectInputStream(socket.getInputStream()) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							Class<?> cls = super.resolveClass(desc);
							// Only Packet and types Packet can be assigned to are resolved. Any
							// other class makes the read fail.
							if (!cls.isAssignableFrom(Packet.class)) {
								throw new InvalidClassException(desc.getName(), "unexpected class in packet stream");
							}
							return cls;
						}

						@Override
						protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
							// Proxy classes are always rejected.
							throw new InvalidClassException("proxy classes are not accepted in packet stream");
						}
					};
					System.err.println("in ok");
				} catch (Exception e) {
					System.err.println("uh oh");
					e.printStackTrace();
					return;
				}
				
				// until the connection closes: a new thread stores the other player's position, this
				// one sends its own position
				Thread readPlayer = new Thread(new Runnable() {
					@Override
					public void run() {
						// read the other player every 10 ms
						while (true) {
							try {
								// read() returns null for an object that is not a Packet, so the
								// last received position is kept.
								Packet p = read();
								if (p != null) {
									x = p.x;
									y = p.y;
									rotation = p.rotation;
								}
							} catch (IOException e) {
								// The stream has ended or broken: nothing more will come.
								break;
							}
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								break;
							}
						}
						close(in);
					}
				});
				readPlayer.start();
				// This thread sends every 100 ms while the reader polls every 10 ms.
				while (true) {
					// send own position every 100 ms
					try {
						out.writeObject(new Packet(devicePlayer.getX(), devicePlayer.getY(), devicePlayer.getRotation()));
						out.flush();
						// The stream keeps no reference to the packets written so far.
						out.reset();
					} catch (IOException e) {
						// The peer is gone.
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
				close(out);
			}
		});
		this.playerId = playerId;

		playerThread.start();
	}

	/**
	 * An object that is not a Packet, or is refused, turns into null; any other IOException,
	 * including end of stream, goes to the caller.
	 */
	private Packet read() throws IOException {
		Packet message = null;
		try {
			message = (Packet) in.readObject();
		} catch (ClassNotFoundException | ClassCastException | InvalidClassException e) {
		}
		return message;
	}

	private static void close(Closeable stream) {
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * The other player's position comes only through these getters. The Input methods below never
	 * steer, move or shoot.
	 */
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
  
	public float getRotation() {
		return rotation;
	}
	
	@Override
	public float targetDirection() {
		return 0;
	}

	@Override
	public boolean triggerMovement() {
		return false;
	}
	@Override
	public boolean triggerShooting() {
		return false;
	}
}
