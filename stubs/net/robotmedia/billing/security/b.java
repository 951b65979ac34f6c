// Stand-in for the billing library's Base64 codec (net.robotmedia.billing.security.b, obfuscated
// names kept): a(byte[]) encodes, a(String) decodes and throws c for text that is not Base64.
package net.robotmedia.billing.security;

import java.util.Base64;

public class b {
	public static String a(byte[] source) {
		return Base64.getEncoder().encodeToString(source);
	}

	public static byte[] a(String source) throws c {
		try {
			return Base64.getDecoder().decode(source);
		} catch (IllegalArgumentException e) {
			throw new c("Bad Base64 input", e);
		}
	}
}
