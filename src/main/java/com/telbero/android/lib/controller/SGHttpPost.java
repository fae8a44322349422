/*
 * Builds a form body from name and value pairs and posts it, treating any status of 400 or more as
 * a failure.
 */
package com.telbero.android.lib.controller;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// The one HTTP POST of the library: form-encoded names and values in pairs, off the main thread.
public final class SGHttpPost {

	public static void post(String url, String... namesAndValues) throws IOException {
		StringBuilder body = new StringBuilder();
		// Read in pairs: ("a", "x y", "b", null) gives a=x+y&b=&; names are not encoded and the
		// trailing ampersand stays.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
			body.append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Asking for the code sends the request and waits for the answer.
		if (connection.getResponseCode() >= 400) {
			throw new IOException("POST " + url + " answered " + connection.getResponseCode());
		}
	}
}
