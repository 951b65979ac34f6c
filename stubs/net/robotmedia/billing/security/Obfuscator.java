// Stand-in for the billing library's obfuscator (net.robotmedia.billing; only fragments of the
// library are in the tree): text is Base64 (b) of UTF-8 bytes XORed with a SHA-256 key stream
// made from the key and the seed; unobfuscate takes the XOR off again.
package net.robotmedia.billing.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Obfuscator {
	private final byte[] key;
	private final byte[] seed;

	public Obfuscator(byte[] key, String seed) {
		this.key = key.clone();
		this.seed = seed.getBytes(StandardCharsets.UTF_8);
	}

	public String unobfuscate(String obfuscated) {
		try {
			return new String(mask(b.a(obfuscated)), StandardCharsets.UTF_8);
		} catch (c e) {
			throw new IllegalArgumentException("Not obfuscated text", e);
		}
	}

	private byte[] mask(byte[] data) {
		byte[] result = new byte[data.length];
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] block = new byte[0];
			for (int i = 0; i < data.length; i++) {
				if (i % 32 == 0) {
					digest.update(key);
					digest.update(seed);
					digest.update(Integer.toString(i / 32).getBytes(StandardCharsets.UTF_8));
					block = digest.digest();
				}
				result[i] = (byte) (data[i] ^ block[i % 32]);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}
}
