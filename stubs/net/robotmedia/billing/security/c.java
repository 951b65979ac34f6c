// Stand-in for the billing library's Base64 decoding exception (net.robotmedia.billing.security.c,
// obfuscated name kept): thrown by b.a(String) for text that is not Base64. Checked, as the game
// catches it around a lone b.a(String) call.
package net.robotmedia.billing.security;

public class c extends Exception {
	public c(String message, Throwable cause) {
		super(message, cause);
	}
}
