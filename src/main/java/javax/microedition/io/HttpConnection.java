/*
 * The HTTP calls a game makes: set headers, then read the status, length and body; 200 means
 * success.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;

public interface HttpConnection extends Connection {
	int HTTP_OK = 200;

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	long getLength();

	InputStream openInputStream() throws IOException;
}
