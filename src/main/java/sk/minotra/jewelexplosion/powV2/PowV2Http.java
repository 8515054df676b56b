/*
 * Talks to a remote high-score service over HTTP. It builds query URLs for inserting a score,
 * fetching the best players and fetching this device's best score, then parses the pipe-separated
 * reply. Every request goes through waitForConnection, which fills the shared httpCon field, then
 * reads the response code and body; closeConnection finally clears httpCon so the next request can
 * attach. Only one connection is held at a time, and a request started while httpCon is still set
 * keeps retrying until the timeout. The device id returned by the first insert is kept for later
 * requests.
 */
package sk.minotra.jewelexplosion.powV2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class PowV2Http {
    private static final String POW_V2_URL = "http://www.highscores.example/powV2/1.0/";
    private static final String HTTP_ERROR = "HTTP error: ";
    public static final int SCORE_TYPE_DESC = 0;
    public static final int SCORE_TYPE_ASC = 1;
    /**
     * One of SCORE_TYPE_DESC or SCORE_TYPE_ASC, sent as the scoreType parameter of both read
     * requests.
     */
    private int scoreType;
    /**
     * Zero means the server has not assigned an id yet; sendScore then stores the id it returns.
     */
    private int userDeviceId;
    private int distributorId;
    /**
     * Milliseconds that waitForConnection keeps retrying before it gives up.
     */
    private static final int TIMEOUT_FOR_HTTPCONNECTION = 5000;
    /**
     * Scratch buffer reused by readResponse; its length caps each single read at 255 bytes.
     */
    private byte[] buffer = new byte[255];
    private HttpConnection httpCon = null;

    /**
     * Set while Connector.open runs, so a second caller in that window gets null instead of
     * opening another connection.
     */
    private Boolean attaching = new Boolean(false);

    public PowV2Http(int scoreType) {
        this.scoreType = scoreType;
        this.userDeviceId = 0;
        this.distributorId = 1; //<-- default value
    }

    public void setUserDeviceId(int userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public int getUserDeviceId() {
        return this.userDeviceId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    /**
     * Returns null without opening anything when another call is still attaching or a connection
     * is already held. Otherwise it opens url, asks the server to close after the reply, and keeps
     * the connection in httpCon for the request methods. If opening throws, the finally block
     * still resets attaching and the exception propagates.
     */
    public HttpConnection getHttpConnection(String url) throws Exception {
        synchronized (attaching) {
            if (attaching.booleanValue()) {
                return null;
            }
            if (httpCon != null) {
                return null;
            }
            attaching = new Boolean(true);
        }
        try {
            httpCon = (HttpConnection) Connector.open(url);
            httpCon.setRequestProperty("Connection", "close");
            httpCon.setRequestProperty("Content-Encoding", "UTF-8");
        } finally {
            attaching = new Boolean(false);
        }

        return httpCon;
    }

    /**
     * Polls getHttpConnection, yielding between tries, until it returns a connection or 5000 ms
     * have passed since the start, then throws. The check sits at the loop's end, so at least one
     * attempt is always made.
     */
    public void waitForConnection(String url) throws Exception {
        System.out.println("URL: " + url);

        long startTime = System.currentTimeMillis();
        do {
            if (getHttpConnection(url) != null) {
                return;
            }

            try {
                Thread.yield();
            } catch (Exception e) {
            }
        } while (startTime + TIMEOUT_FOR_HTTPCONNECTION >= System.currentTimeMillis());

        throw new Exception("Can't attach connection! (timeout=" + TIMEOUT_FOR_HTTPCONNECTION + ")");
    }

    public String readResponse() throws IOException {
        InputStream is = null;
        String result = null;
        try {
            is = httpCon.openInputStream();

            // getLength gives -1 when the server sends no content length.
            long length = httpCon.getLength();
            // read up to the announced length, or until end of stream when it is unknown
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            long remaining = length;

            // Example with length 300: the first pass asks for up to 255 bytes and the next for
            // the remaining 45. With length -1, the loop stops only when read returns -1.
            while (length < 0 || remaining > 0) {
                int toRead = buffer.length;
                if (length >= 0 && remaining < toRead) {
                    toRead = (int) remaining;
                }
                int count = is.read(buffer, 0, toRead);
                if (count == -1) {
                    break;
                }
                baos.write(buffer, 0, count);
                remaining -= count;
            }

            // Decoded with the platform default charset.
            result = new String(baos.toByteArray());
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }

        // Trimming strips surrounding whitespace, which Integer.parseInt in sendScore would
        // reject.
        return result == null ? null : result.trim();
    }

    /**
     * Clears httpCon so that getHttpConnection can attach again. Any exception from close is
     * swallowed.
     */
    public void closeConnection() {
        try {
            httpCon.close();
            httpCon = null;
        } catch (Exception e) {
        }
    }

    /**
     * Insert/save customer score
     * @param scoreItem
     * @return
     */
    public boolean sendScore(PowV2ScoreItem scoreItem) throws Exception {
        boolean retVal = false;

        try {
            // The user name is URL-encoded as UTF-8; the numeric fields are appended as decimal
            // text.
            String url =
                POW_V2_URL + "index.php?a=insertScore" +
                "&userDeviceId=" + userDeviceId +
                "&userName=" + URLEncoder.encode(scoreItem.userName, "UTF-8") +
                "&gameId=" + scoreItem.powGameId +
                "&distributorId=" + distributorId +
                "&scoreValue=" + scoreItem.scoreValue +
                "&facebookId=" + scoreItem.facebookId +
                "&googleId=" + scoreItem.googleId;
            waitForConnection(url);
            int responseCode = httpCon.getResponseCode();
            if (responseCode == HttpConnection.HTTP_OK) {
                retVal = true;
                // Only a device without an id reads the body, which must be the new id as a
                // decimal number. A non-number makes parseInt throw, and that exception reaches
                // the caller after the connection is closed.
                if (userDeviceId == 0) {
                    userDeviceId = Integer.parseInt(readResponse());
                }
            } else {
                throw new Exception(HTTP_ERROR + responseCode);
            }

        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and on failure, so httpCon is freed for the next request.
            closeConnection();
        }

        return retVal;
    }

    /**
     * Reads repeated position|name|score| triples into score items and returns null when no
     * complete triple is present, including for an empty reply. Example: "1|ME|500|2|AB|300|"
     * yields two items, and a trailing "3|X|" without a third separator is dropped. A position or
     * score that is not a number becomes 0.
     */
    private Vector parserBestPlayers(String httpResponseText) {
        Vector retVal = null;
        int idx, scoreValue, scorePos;
        String userName;
        PowV2ScoreItem scoreItem;
        while (httpResponseText.length() > 0) {
            // score position
            idx = httpResponseText.indexOf('|');
            if (idx == -1) {
                break;
            }
            scorePos = 0;
            try {
                scorePos = Integer.parseInt(httpResponseText.substring(0, idx));
            } catch (Exception e) {
            }
            httpResponseText = httpResponseText.substring(idx + 1);
            // user name
            idx = httpResponseText.indexOf('|');
            if (idx == -1) {
                break;
            }
            userName = httpResponseText.substring(0, idx);
            httpResponseText = httpResponseText.substring(idx + 1);
            // score value
            idx = httpResponseText.indexOf('|');
            if (idx == -1) {
                break;
            }
            scoreValue = 0;
            try {
                scoreValue = Integer.parseInt(httpResponseText.substring(0, idx));
            } catch (Exception e) {
            }
            httpResponseText = httpResponseText.substring(idx + 1);
            // add item
            if (retVal == null) {
                retVal = new Vector();
            }
            scoreItem = new PowV2ScoreItem();
            scoreItem.scorePos = scorePos;
            scoreItem.userName = userName;
            scoreItem.scoreValue = scoreValue;
            retVal.addElement(scoreItem);
        }
        return retVal;
    }

    public Vector receiveBestPlayers(int gameId, int hoursLimit) throws Exception {
        Vector retVal = null;
        try {
            // Always asks for the first page of 20 entries.
            String url =
                POW_V2_URL + "index.php?a=getBestPlayers" +
                "&page=" + 0 +
                "&count=" + 20 +
                "&scoreType=" + scoreType +
                "&hoursLimit=" + hoursLimit +
                "&gameId=" + gameId +
                "&distributorId=" + distributorId;
            waitForConnection(url);

            int responseCode = httpCon.getResponseCode();
            if (responseCode == HttpConnection.HTTP_OK) {
                retVal = parserBestPlayers(readResponse());
            } else {
                throw new Exception(HTTP_ERROR + responseCode);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            closeConnection();
        }

        return retVal;
    }

    public PowV2ScoreItem receiveDeviceBestScore(int gameId, int hoursLimit) throws Exception {
        Vector retVal = null;
        try {
            String url =
                POW_V2_URL + "index.php?a=getDeviceBestScore" +
                "&scoreType=" + scoreType +
                "&hoursLimit=" + hoursLimit +
                "&gameId=" + gameId +
                "&userDeviceId=" + userDeviceId +
                "&distributorId=" + distributorId;
            waitForConnection(url);

            int responseCode = httpCon.getResponseCode();
            if (responseCode == HttpConnection.HTTP_OK) {
                retVal = parserBestPlayers(readResponse());
            } else {
                throw new Exception(HTTP_ERROR + responseCode);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            closeConnection();
        }

        // Only the first parsed entry is returned; the result is null when the reply held no
        // complete triple.
        return retVal == null ? null : (PowV2ScoreItem) retVal.elementAt(0);
    }
}
