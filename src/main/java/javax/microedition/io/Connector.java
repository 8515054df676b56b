/*
 * Opens a URL through java.net and wraps the HttpURLConnection in an HttpConnection whose calls
 * each go straight to it.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections over java.net.HttpURLConnection.
 */
public class Connector {

	public static Connection open(String name) throws IOException {
		// The cast does not check the scheme, so a URL that java.net does not open as HTTP throws
		// ClassCastException here.
		final HttpURLConnection connection = (HttpURLConnection) new URL(name).openConnection();
		return new HttpConnection() {
			public void setRequestProperty(String key, String value) {
				connection.setRequestProperty(key, value);
			}

			public int getResponseCode() throws IOException {
				return connection.getResponseCode();
			}

			public long getLength() {
				// Gives -1 when the server sends no length.
				return connection.getContentLengthLong();
			}

			public InputStream openInputStream() throws IOException {
				return connection.getInputStream();
			}

			public void close() {
				connection.disconnect();
			}
		};
	}
}
