/*
 * Checks the encoder's padding for one and two leftover bytes, and the space it puts after each
 * fifteen four-character groups.
 */
package com.dataeye.core;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;

public class Base64EncoderTest {

    @Test
    public void padsLeftoverBytesAndSpacesEveryFifteenGroups() {
        assertEquals("YWI=", Base64Encoder.encode("ab".getBytes()));
        assertEquals("YQ==", Base64Encoder.encode("a".getBytes()));
        byte[] data = new byte[49];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 37);
        }
        String plain = Base64.getEncoder().encodeToString(data);
        // 49 bytes encode to 68 characters, so a single space falls after the first 60.
        assertEquals(plain.substring(0, 60) + " " + plain.substring(60), Base64Encoder.encode(data));
    }
}
