/*
 * Draws a 16-byte seed from SecureRandom once at construction, the length MersenneTwister
 * requires.
 */
package com.quaranix.slots.engine;

import java.security.SecureRandom;

/**
 * Holds a randomly generated 128-bit seed.
 */
public class RandomSeed
{
	
	private byte[] seed = new byte[128 / 8];
	
	public RandomSeed()
	{
		new SecureRandom().nextBytes(seed);
	}
	
	public synchronized byte[] getSeed()
	{
		// Returns the internal array itself, so writes by callers change this seed.
		return seed;
	}
	
	@Override
	public String toString()
	{
		String s = "";
		for(int i = 0; i<seed.length; i++)
			s += seed[i]+"-";
		return s;
	}
}
