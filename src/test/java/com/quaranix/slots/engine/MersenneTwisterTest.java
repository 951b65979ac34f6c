/*
 * Checks that MersenneTwister, seeded from 16 bytes, reproduces the standard MT19937 output
 * sequence for a four-word key.
 */
package com.quaranix.slots.engine;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class MersenneTwisterTest {

    /** The 16 seed bytes are read as four big-endian key words for MT19937's init_by_array. */
    static byte[] key(int... words) {
        byte[] bytes = new byte[16];
        // ByteBuffer writes big-endian by default, so 0x123 fills bytes 0 to 3 high byte first,
        // and four words fill the 16 bytes exactly.
        ByteBuffer.wrap(bytes).asIntBuffer().put(words);
        return bytes;
    }

    @Test
    public void matchesTheMt19937ReferenceOutput() {
        // First outputs of the reference mt19937ar.c for init_by_array({0x123, 0x234, 0x345, 0x456}).
        MersenneTwister mt = new MersenneTwister(key(0x123, 0x234, 0x345, 0x456));
        for (long expected : new long[] {1067595299L, 955945823L, 477289528L, 4107218783L, 4228976476L}) {
            // Masking with 0xFFFFFFFFL turns the signed int into the unsigned 32-bit value that
            // the expected list holds.
            assertEquals(expected, mt.nextInt() & 0xFFFFFFFFL);
        }
    }
}
