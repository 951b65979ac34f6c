/*
 * Each public call builds an ordered form and hands it to post. post sends one UTF-8 form POST
 * with fixed timeouts, reads the response to its end and reports only whether the status was
 * exactly 200. Every failure, from encoding through I/O, is logged and returned as false rather
 * than thrown. MySSLSocketFactory is separate: it plugs an SSLContext with a chosen trust store
 * into the Apache HTTP client's socket factory.
 */
package com.solsalio.cslotg.data;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Talks to the push-registration server at StaticInfo.SERVER_URL: form posts (UTF-8) to
 * "/login" (login, password), "/register" and "/unregister" (regId); HTTP 200 means success.
 * The server is told nothing else, and no call retries.
 */
public class Connections {

	private static final String TAG = "Connections";
	/**
	 * Milliseconds: 10 s to connect and 15 s between reads of the response.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	/** Logs in with the notification account; true when the server accepted it. */
	public static boolean login(Context context) {
		// LinkedHashMap keeps insertion order, so the body always has login first, then password.
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("login", StaticInfo.NOTIFICATIONS_LOGIN);
		form.put("password", StaticInfo.NOTIFICATIONS_PASS);
		return post("/login", form);
	}

	/**
	 * Tells the server the device's registration id; true when it was stored. The GCM library
	 * offers no public setter for its registered-on-server flag, so that flag is not set here.
	 */
	public static boolean register(Context context, String regId) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("regId", regId);
		return post("/register", form);
	}

	/** Tells the server to forget the registration id; true when it did. */
	public static boolean unregister(Context context, String regId) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("regId", regId);
		return post("/unregister", form);
	}

	private static boolean post(String path, Map<String, String> form) {
		HttpURLConnection connection = null;
		try {
			// UnsupportedEncodingException is an IOException, so encoding trouble also lands in
			// the catch below.
			byte[] body = encode(form).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(StaticInfo.SERVER_URL + path).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// The exact body length is known, so the body is streamed with a Content-Length header
			// instead of being buffered.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			// getInputStream throws for statuses of 400 and up, so the error stream is read
			// instead; it may be null, which drain accepts.
			drain(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			if (status != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "POST " + path + " answered " + status);
			}
			// Only exactly 200 counts: a 204 or a redirect status returns false without an
			// exception.
			return status == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.w(TAG, "POST " + path + " failed: " + e);
			return false;
		} finally {
			if (connection != null) {
				// Runs on every path, including failures, so no connection is left open.
				connection.disconnect();
			}
		}
	}

	private static String encode(Map<String, String> form) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> field : form.entrySet()) {
			if (result.length() > 0) {
				result.append('&');
			}
			// A null value is sent as an empty field rather than dropped.
			String value = field.getValue() == null ? "" : field.getValue();
			// URLEncoder form-encodes both sides; for example, regId "a b&c" becomes
			// regId=a+b%26c.
			result.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return result.toString();
	}

	private static void drain(InputStream in) throws IOException {
		if (in == null) {
			return;
		}
		try {
			byte[] buffer = new byte[1024];
			while (in.read(buffer) != -1) {
				// the body carries nothing the client needs
			}
		} finally {
			in.close();
		}
	}

	/**
	 * The HTTPS socket factory of DownloadManager's client. It trusts the certificates of the
	 * given trust store, or the platform's certificate authorities when that store is empty (as
	 * DownloadManager passes it); host names are checked by the verifier set on it.
	 */
	public static class MySSLSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {
		/**
		 * The context that this factory's sockets come from, used in place of the superclass's
		 * own.
		 */
		private final SSLContext sslContext;

		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null or empty store passes null, which makes the trust manager use the platform's
			// default trust store.
			trust.init(truststore != null && truststore.size() > 0 ? truststore : null);
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trust.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			// Sockets layered over an existing connection also come from sslContext, so both
			// creation paths use the same trust.
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
