/*
 * Reads big-endian ints and length-prefixed UTF strings back from a byte array, in the order they
 * were written.
 */
package com.dataeye.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the ints and strings that ConfigParamsData.toByteArray writes.
 */
public class ByteInput {
	private final DataInputStream in;

	public ByteInput(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public String readString() throws IOException {
		// Matches writeUTF's two-byte length prefix.
		return in.readUTF();
	}
}
