/*
 * Runs PowV2Http against an in-process ScoreServer that keeps scores in memory. Before each test
 * the JVM's http proxy properties are set to point at the server, so PowV2Http's requests reach it
 * while their URLs stay as they are. After each test the properties are cleared and the server
 * stopped, so no test sees another's scores or proxy.
 */
package sk.minotra.jewelexplosion.powV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import scoreserver.ScoreServer;

/** PowV2Http against the stand-in score server, reached through the JVM's proxy settings. */
public class PowV2HttpTest {
	private ScoreServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; getPort gives the one picked.
		server = new ScoreServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	private static PowV2ScoreItem score(String name, int value) {
		PowV2ScoreItem item = new PowV2ScoreItem();
		item.userName = name;
		item.scoreValue = value;
		return item;
	}

	@Test
	public void scoresOfTwoDevicesComeBackInOrderAndEachDeviceHasItsBest() throws Exception {
		PowV2Http first = new PowV2Http(PowV2Http.SCORE_TYPE_DESC);
		PowV2Http second = new PowV2Http(PowV2Http.SCORE_TYPE_DESC);
		first.sendScore(score("ANNA", 500));
		// A name with & and = checks that it survives the query string and comes back whole.
		second.sendScore(score("BORIS & CO=1", 900));
		first.sendScore(score("ANNA", 700));
		// The server gives a new device id, counting up from 1, to a score sent with id 0, so the
		// two devices get different ids.
		assertNotEquals(0, first.getUserDeviceId());
		assertNotEquals(first.getUserDeviceId(), second.getUserDeviceId());

		Vector<?> best = first.receiveBestPlayers(0, 24);
		// All three scores are listed, both of ANNA's included, highest first with positions 1 to
		// 3.
		assertEquals(3, best.size());
		int[] values = { 900, 700, 500 };
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, ((PowV2ScoreItem) best.elementAt(i)).scorePos);
			assertEquals(values[i], ((PowV2ScoreItem) best.elementAt(i)).scoreValue);
		}
		assertEquals("BORIS & CO=1", ((PowV2ScoreItem) best.elementAt(0)).userName);
		// Ranking in ascending order puts the lowest score, 500, first.
		PowV2ScoreItem lowest = (PowV2ScoreItem) new PowV2Http(PowV2Http.SCORE_TYPE_ASC).receiveBestPlayers(0, 0).elementAt(0);
		assertEquals(500, lowest.scoreValue);

		PowV2ScoreItem own = first.receiveDeviceBestScore(0, 24);
		assertEquals(700, own.scoreValue);
		// The first device's best, 700, ranks second behind the other device's 900.
		assertEquals(2, own.scorePos);
	}

	@Test
	public void anAnswerOtherThan200RaisesTheHttpError() throws Exception {
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", exchange -> {
			// A length of -1 sends the 503 with no body.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		failing.start();
		// Only the port is changed, so the host property set before the test now leads to the
		// failing server.
		System.setProperty("http.proxyPort", Integer.toString(failing.getAddress().getPort()));
		try {
			new PowV2Http(PowV2Http.SCORE_TYPE_DESC).sendScore(score("ME", 10));
			fail();
		} catch (Exception e) {
			assertEquals("HTTP error: 503", e.getMessage());
		} finally {
			failing.stop(0);
		}
	}
}
