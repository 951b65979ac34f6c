/*
 * Serializes one protobuf message into an in-memory buffer and stores the bytes as a string under
 * one key of a SharedPreferences editor. A DataOutputStream sits over the owner's CipherProvider
 * stream wrapper, which sits over the buffer. Callers create one instance per key, call
 * writeMessage, then commitToPreferences, and commit the editor themselves.
 */
package com.solsalio.cslotg.data;

import android.content.SharedPreferences;

import com.google.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.robotmedia.billing.security.b;

class PreferenceDataOutputStream {
	private SharedPreferences.Editor ed;
	private String name;
	private ByteArrayOutputStream baos;
	private OutputStream cos;
	private DataOutputStream dos;
	final Storage owner;

	public PreferenceDataOutputStream(final Storage storage,
			final SharedPreferences.Editor edr, final String key) {
		owner = storage;
		ed = edr;
		name = key;
		baos = new ByteArrayOutputStream();
		cos = owner.safe.getStreamWrapper().wrapOutput(baos);
		dos = new DataOutputStream(cos);
	}

	public void writeMessage(final Message message) {
		try {
			message.writeTo(dos);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	public void commitToPreferences() {
		try {
			// The wrapper is flushed and closed before the buffer is read so that any bytes it
			// holds back reach baos. An IOException here is only printed, and the string is still
			// put.
			dos.flush();
			cos.flush();
			cos.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		ed.putString(name, b.a(baos.toByteArray()));
	}

}
