/*
 * Reads framed packets from a NetworkConnection's input stream on its own thread until the
 * connection stops running. Each packet is a type byte, then a length, then a payload, and while
 * the connection's encrypted flag is set the bytes go through NetworkConnection.decodeByte. A key
 * packet is consumed here and turns encryption on. Every other packet is wrapped in a StreamHolder
 * and given to the connection's listener.
 */
import java.io.IOException;

final class StreamReader implements Runnable {

	private NetworkConnection owner;

	StreamReader(NetworkConnection connection) {
		owner = connection;
	}

	// Key packet: a length byte, then the key bytes, each chained with the one before it.
	private void readData(StreamHolder holder) {
		try {
			byte keyLength = (holder.getInput().readByte());
			owner.networkKey = (new byte[keyLength]);
			for (int i = constants[5]; isLess(i, keyLength); i++) {
				owner.networkKey[i] = (holder.getInput()
						.readByte());
			}
			// Each byte is XORed with the previous byte after that one has already been updated.
			// For example, received bytes 3, 5, 6 become 3, then 3^5 = 6, then 6^6 = 0.
			for (int i = constants[5]; isLess(i,
					owner.networkKey.length - constants[11]); i++) {
				owner.networkKey[i + constants[11]] ^= owner.networkKey[i];
			}
			owner.encrypted = isNotZero(constants[11]);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private static void initConstants() {
		constants = new int[12];
		constants[0] = -32;
		constants[1] = 255;
		constants[2] = 24;
		constants[3] = 16;
		constants[4] = 8;
		constants[5] = 0;
		constants[6] = -1;
		constants[7] = 5;
		constants[8] = 1024;
		constants[9] = 102;
		constants[10] = -27;
		constants[11] = 1;
	}

	private static boolean isNotNull(Object value) {
		return (value != null);
	}

	private static boolean isEqual(int value, int target) {
		return (value == target);
	}

	private static boolean isNotEqual(int value, int target) {
		return (value != target);
	}

	private static boolean isLess(int value, int target) {
		return (value < target);
	}

	private static boolean isNotZero(int value) {
		return (value != 0);
	}

	private static boolean isPositive(int value) {
		return (value > 0);
	}

	private static int compareLong(long left, long right) {
		return (left < right ? -1 : (left == right ? 0 : 1));
	}

	public final void run() {
		try {
			while (isNotZero(owner.isRunning() ? 1 : 0)) {
				int packetType = owner.input.readByte();

				if (isNotZero(owner.encrypted ? 1 : 0)) {
					packetType = NetworkConnection.decodeByte(owner, (byte) packetType);
				}
				int length = 0;
				// extended header: the real type follows, then a four-byte length
				if (isEqual(packetType, constants[0])) {
					packetType = owner.input.readByte();
					if (isNotZero(owner.encrypted ? 1 : 0)) {
						packetType = NetworkConnection.decodeByte(owner, (byte) packetType);
					}
					byte lengthByte0 = NetworkConnection.decodeByte(owner, owner.input.readByte());
					byte lengthByte1 = NetworkConnection.decodeByte(owner, owner.input.readByte());
					byte lengthByte2 = NetworkConnection.decodeByte(owner, owner.input.readByte());
					byte lengthByte3 = NetworkConnection.decodeByte(owner, owner.input.readByte());
					length = (lengthByte3 & constants[1])
							| ((lengthByte2 & constants[1]) << constants[4])
							| ((lengthByte1 & constants[1]) << constants[3])
							| ((lengthByte0 & constants[1]) << constants[2]);
				} else {
					// Short header: a two-byte big-endian length, so bytes 0x01 0x02 give 258.
					if (isNotZero(owner.encrypted ? 1 : 0)) {
						byte highByte = owner.input.readByte();
						byte lowByte = owner.input.readByte();
						length = ((NetworkConnection.decodeByte(owner, highByte) & constants[1]) << constants[4])
								| (NetworkConnection.decodeByte(owner, lowByte) & constants[1]);
					} else {
						length = owner.input.readUnsignedShort();
					}
				}

				// This exception, like any other reading exception, ends the outer loop and is
				// dropped without being reported.
				if (isLess(length, constants[5])) {
					throw new IOException("Invalid packet length: " + length);
				}
				// the buffer grows with the bytes actually received
				byte[] payload = new byte[Math.min(length, constants[8])];
				int count = constants[5];
				int offset = constants[5];
				// The loop stops when read returns -1 at end of stream or when the full length has
				// arrived.
				while (isNotEqual(count, constants[6])
						&& isLess(offset, length)) {
					if (isEqual(offset, payload.length)) {
						// Each growth adds the smaller of the bytes still expected and the current
						// size, so a 3000-byte payload goes 1024, 2048, 3000.
						byte[] grown = new byte[payload.length
								+ Math.min(length - payload.length, payload.length)];
						System.arraycopy(payload, constants[5], grown, constants[5], offset);
						payload = grown;
					}
					count = owner.input.read(payload, offset, payload.length - offset);
					if (isPositive(count)) {
						offset += count;
						owner.pendingCount = owner.pendingCount
								+ (offset + constants[7]);
						int total = NetworkConnection.getInstance().pendingCount
								+ NetworkConnection.getInstance().bytesSent;
						// The text shows whole kilobytes plus one digit taken from the remainder
						// divided by 102: a total of 2560 gives 2 and 512 / 102 = 5, so "2.5Kb".
						owner.lastText = new StringBuffer()
								.append(total / constants[8])
								.append(".")
								.append(total % constants[8] / constants[9])
								.append("Kb").toString();
					}
				}

				if (isNotZero(owner.encrypted ? 1 : 0)) {
					for (int i = constants[5]; isLess(i, payload.length); i++) {
						byte value = payload[i];
						value = NetworkConnection.decodeByte(owner, value);
						payload[i] = value;
					}

				}

				StreamHolder packet = new StreamHolder(
						(byte) packetType, payload);
				try {
					// Type byte -27 marks a key packet. If a handler throws, the exception is
					// printed and the loop goes on to the next packet.
					if (isEqual(packet.mode, constants[10])) {
						readData(packet);
					} else {
						owner.listener.handlePacket(packet);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
		}
		if (isNotZero(owner.running ? 1 : 0)) {
			if (isNotNull(owner.listener)) {
				// If more than 500 ms have passed since lastTimestamp, the listener is told the
				// connection was lost and the method returns without calling disconnect. Otherwise
				// the listener hears of a failed connect, and a non-null socket is handed to
				// disconnect.
				if (isPositive(compareLong(System.currentTimeMillis()
						- owner.lastTimestamp, 500L))) {
					owner.listener.onConnectionLost();
					return;
				}
				owner.listener.onConnectFailed();
			}
			if (isNotNull(owner.socket)) {
				NetworkConnection.disconnect(owner);
			}
		}
	}

	private static int[] constants;

	static {
		initConstants();
	}
}
