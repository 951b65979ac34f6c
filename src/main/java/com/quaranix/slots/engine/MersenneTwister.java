package com.quaranix.slots.engine;

import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Mersenne Twister (MT19937) random number generator seeded with a 128-bit key.
 */
public class MersenneTwister extends Random
{
	/**
	 * MT19937 uses 624 words of state and a middle offset of 397.
	 */
	private static final int MT_N = 624;
	private static final int MT_M = 397;
	private static final int[] MAG01 = {0x0, 0x9908b0df}; 				// magic number, don't touch
	/**
	 * Guards state and index so concurrent callers never draw or twist the same word; tempering
	 * runs after unlock on a local copy.
	 */
	private final ReentrantLock LOCK = new ReentrantLock();
	
	private final int[] state = new int[MT_N]; 							// the Mersenne state
	private int index = 0; 												// Index into state
	private final byte[] seed; 											// Original seed

	/**
	 * Create a Mersenne Twister RNG and use a byte array to seed it.
	 * @param seed 16 byte seed
	 */
	public MersenneTwister(final byte[] seed) {
		// Exactly 16 bytes are needed, which become four 32-bit key words.
		if (seed == null || seed.length != 16)
			throw new IllegalArgumentException("Mersenne Twister RNG requires a 128-bit (16-byte) seed.");
		// Cloned so later changes to the caller's array cannot alter the stored seed.
		this.seed = seed.clone();
		final int[] intSeed = bytesToIntArray(seed); 					// Convert seed bytes to ints

		// Standard MT19937 linear initialisation; the key words are mixed in afterwards. The loop
		// leaves index at 624, so the first next() regenerates the state.
		state[0] = 19650218; 											// Initialize the state matrix
		for(index = 1; index < MT_N; index++) {
			state[index] = (1812433253 * (state[index-1] ^ (state[index-1] >>>30)) + index);
		}
										
		int num = 1; 													// Seed the mersenne twister
		int k = 0; 														// Seed index
		int i;
		// Runs max(624, 4) = 624 steps, so every key word is used many times.
		int j = Math.max(MT_N, intSeed.length);
		while(j > 0) {
			state[num] = (state[num] ^ ((state[num-1] ^ (state[num-1] >>> 30)) * 1664525)) + intSeed[k] + k; // non linear
			num++;
			k++;
	        if (num >= MT_N) {
	        	state[0] = state[MT_N-1];
	        	num=1;
	        }
	        if (k >= intSeed.length)
	        	k = 0;
	        j--;
		}
	  
		for(i = MT_N - 1; i>0; i--) {
	    	state[num] = (state[num] ^ ((state[num-1] ^ (state[num-1] >>> 30)) * 1566083941)) - num;
	    	num++;
	    	if(num >= MT_N) {
	    		state[0] = state[MT_N-1];
	    		num = 1;
	    	}
	    }
	  
		state[0] = 0x80000000; 											// Most significant bit set to 1 guarantees non-zero initial array
	}

	/**
	 * Generates the next pseudorandom number, regenerating the state when it is used up.
	 * 
	 * @param bits
	 * @return the requested bits
	 */
	@Override
	protected final int next(final int bits) {
		int y;
		try {
			LOCK.lock();

			// True on the first call after construction, and again after every 624 outputs.
			if(index >= MT_N) { 										// generate state integers
				int kk;
				for(kk=0; kk < MT_N-MT_M; kk++) {
					y = (state[kk] & 0x80000000) | (state[kk+1] & 0x7FFFFFFF);
					state[kk] = state[kk+MT_M] ^ (y >>> 1) ^ MAG01[y & 0x1];
				}
				for(; kk < MT_N-1; kk++) {
					y = (state[kk] & 0x80000000) | (state[kk+1] & 0x7FFFFFFF);
					state[kk] = state[kk+(MT_M-MT_N)] ^ (y >>> 1) ^ MAG01[y & 0x1];
				}
				y = (state[MT_N-1] & 0x80000000) | (state[0] & 0x7FFFFFFF);
				state[MT_N-1] = state[MT_M-1] ^ (y >>> 1) ^ MAG01[y & 0x1];
				index = 0;
			}
			y = state[index++];
		} finally {
			LOCK.unlock();
		}

		y ^= (y >>> 11);
		y ^= (y << 7) & 0x9d2c5680;
		y ^= (y << 15) & 0xefc60000;
		y ^= (y >>> 18);

		// Keeps the top bits of the tempered word, as java.util.Random expects for a bits value of
		// 1 to 32.
		return y >>> (32-bits);
	}

	/**
	 * Big-endian: a[offset] becomes the most significant byte. Needs offset + 3 < a.length.
	 */
	public static int readInt(final byte[] a, final int offset) {
		return ((a[offset+3] & 0xFF) |
				(a[offset+2] & 0xFF) << 8 |
				(a[offset+1] & 0xFF) << 16 |
				(a[offset] & 0xFF) << 24);
	}
	
	public static int[] bytesToIntArray(final byte[] a) {
		if(a.length % 4 != 0)
			throw new IllegalArgumentException("Number of input bytes must be a multiple of 4.");
		final int[] r = new int[a.length / 4];
		for(int i = 0; i<r.length; i++) {
			r[i] = readInt(a, i*4);
		}
		return r;
	}

	/**
	 * Discards skips % 20 + 1 draws before the one returned. For example, skips 25 discards 6 and
	 * returns the seventh. A negative skips can make the amount zero or less, so nothing is
	 * discarded.
	 */
	public int nextIntAfterSkips(final int max, final int skips) {
		final int amount = skips % 20 + 1;
		for(int i = 0; i<amount; i++)
			nextInt(max);
		return nextInt(max);
	}
}
