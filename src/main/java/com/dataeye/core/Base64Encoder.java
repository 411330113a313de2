/*
 * Encodes a byte array as standard Base64 text, putting a space after every 15 four-character
 * groups and padding the final partial group with '='.
 */
package com.dataeye.core;

public class Base64Encoder {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] data) {
		int len = data.length;
		StringBuffer buf = new StringBuffer(data.length * 3 / 2);
		int end = len - 3;
		int i = 0;
		int n = 0;
		while (i <= end) {
			// Packs three bytes into one 24-bit value, and each six-bit slice below then indexes
			// ALPHABET. The & 0x0ff stops a negative byte from sign-extending into the higher
			// bits.
			int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8) | (data[i + 2] & 0x0ff);

			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append(ALPHABET[d & 63]);

			i += 3;
			n++;
			// a space after every 15 encoded groups
			if (n > 14) {
				n = 0;
				buf.append(" ");
			}
		}
		// Two leftover bytes give three characters and one '='. One leftover byte gives two
		// characters and '=='. For example, 4 bytes leave i = 3 = len - 1. Empty input matches
		// neither branch, so the result is an empty string.
		if (i == len - 2) {
			int d = (data[i] & 0x0ff) << 16 | (data[i + 1] & 0x0ff) << 8;

			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == len - 1) {
			int d = (data[i] & 0x0ff) << 16;

			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append("==");
		}

		return buf.toString();
	}
}
