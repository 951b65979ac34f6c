/*
 * The constructor derives a key once and holds it for the instance's life. The StreamWrapper wraps
 * outgoing streams by writing a fresh IV and returning a cipher stream. It wraps incoming streams
 * in a lazy decryptor that reads the IV on its first read, skip or available call. Both directions
 * build a new Cipher per stream from the shared key, so one provider can serve several streams.
 */
package com.solsalio.crypto;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the saved player state. The AES-256 key is the SHA-256 of the key
 * material (the raw resource "ems"), the secret and the user id, so a save only opens on the
 * device (user id) that wrote it. Each written stream starts with its own random 16-byte IV,
 * followed by AES/CBC/PKCS5Padding cipher text; the last block is written on close().
 */
public class CipherProvider {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private final SecretKeySpec key;
	private final SecureRandom random = new SecureRandom();
	/**
	 * One wrapper per provider, sharing its key and random source.
	 */
	private final StreamWrapper wrapper = new StreamWrapper();

	/**
	 * Reads the key material to its end and closes it.
	 */
	public CipherProvider(InputStream keyMaterial, String secret, String userId) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// The whole key material is hashed first, without a length prefix, and then the two
			// length-prefixed strings follow.
			digest.update(readAll(keyMaterial));
			// Each part is preceded by its length, so no two different splits give the same key.
			update(digest, secret);
			update(digest, userId);
			// SHA-256 yields 32 bytes, which makes this an AES-256 key.
			key = new SecretKeySpec(digest.digest(), "AES");
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("Can't derive the storage key", e);
		}
	}

	public StreamWrapper getStreamWrapper() {
		return wrapper;
	}

	/** Wraps streams in the cipher: output is encrypted, input decrypted. */
	public class StreamWrapper {

		/**
		 * The returned stream writes the IV at once and the cipher's final block when it is
		 * closed; closing it closes out as well.
		 */
		public OutputStream wrapOutput(OutputStream out) {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh IV per stream, so two saves of the same state give different cipher text.
			random.nextBytes(iv);
			try {
				// The IV goes out unencrypted ahead of the cipher text, which is where
				// DecryptingInputStream looks for it.
				out.write(iv);
				return new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv));
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException("Can't start encrypting", e);
			}
		}

		/**
		 * An empty stream (nothing stored yet) reads as empty; a stream shorter than its IV or
		 * written under another key fails with an IOException when it is read.
		 */
		public InputStream wrapInput(InputStream in) {
			return new DecryptingInputStream(in);
		}
	}

	/** Reads the IV on first use, then decrypts the rest. */
	private class DecryptingInputStream extends FilterInputStream {
		private boolean started;

		DecryptingInputStream(InputStream in) {
			super(in);
		}

		private void start() throws IOException {
			if (started) {
				return;
			}
			// Set before reading, so the IV is read at most once however many reads follow.
			started = true;
			byte[] iv = new byte[IV_LENGTH];
			int read = 0;
			// A single read may return fewer bytes than asked, so this loops until 16 bytes arrive
			// or the stream ends.
			while (read < IV_LENGTH) {
				int n = in.read(iv, read, IV_LENGTH - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			// Here in is still the raw stream, already at its end, so every later read returns -1.
			if (read == 0) {
				return; // nothing was stored: stays an empty stream
			}
			if (read < IV_LENGTH) {
				throw new IOException("Encrypted data too short");
			}
			try {
				in = new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv));
			} catch (GeneralSecurityException e) {
				throw new IOException("Can't start decrypting", e);
			}
		}

		@Override
		public int read() throws IOException {
			start();
			return in.read();
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			start();
			return in.read(b, off, len);
		}

		@Override
		public long skip(long n) throws IOException {
			start();
			return in.skip(n);
		}

		@Override
		public int available() throws IOException {
			start();
			return in.available();
		}

		@Override
		public boolean markSupported() {
			// The cipher stream cannot rewind, so mark and reset are refused.
			return false;
		}
	}

	private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		// A new Cipher per call, since a Cipher holds the state of a single stream.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key, new IvParameterSpec(iv));
		return cipher;
	}

	private static void update(MessageDigest digest, String part) {
		byte[] bytes = (part == null ? "" : part).getBytes(StandardCharsets.UTF_8);
		// Four big-endian length bytes: a 3-byte part is preceded by 0, 0, 0, 3.
		digest.update(new byte[] { (byte) (bytes.length >>> 24), (byte) (bytes.length >>> 16), (byte) (bytes.length >>> 8), (byte) bytes.length });
		digest.update(bytes);
	}

	private static byte[] readAll(InputStream stream) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closed even when reading fails, because the constructor takes ownership of the key
			// material.
			stream.close();
		}
	}
}
