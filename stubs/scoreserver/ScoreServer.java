/*
 * Stand-in for the online score server that PowV2Http talks to, which can't be had here: a plain
 * HTTP server on 127.0.0.1 that keeps the scores in memory. It answers the three calls that
 * PowV2Http makes (a=insertScore, a=getBestPlayers, a=getDeviceBestScore) in the form that
 * PowV2Http parses, "pos|name|score|" per score. PowV2Http reaches it through the JVM's proxy
 * settings (http.proxyHost=127.0.0.1, http.proxyPort=its port), so its own address stays as
 * given. Start it with: java -cp target/classes scoreserver.ScoreServer PORT
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static class Score {
		int deviceId;
		int gameId;
		String userName;
		int value;
		long time;
	}

	private final HttpServer server;
	private final List<Score> scores = new ArrayList<Score>();
	private int lastDeviceId;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		String body;
		try {
			body = answer(parameters(exchange.getRequestURI().getRawQuery()));
			if (body == null) {
				code = 404;
				body = "unknown action";
			}
		} catch (NumberFormatException | NullPointerException e) {
			code = 400;
			body = "bad request";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The query's parameters, decoded; a name given twice keeps its first value. */
	private static Map<String, String> parameters(String query) {
		Map<String, String> parameters = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int idx = pair.indexOf('=');
				String name = idx < 0 ? pair : pair.substring(0, idx);
				parameters.putIfAbsent(name, idx < 0 ? "" : URLDecoder.decode(pair.substring(idx + 1), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	private static int number(Map<String, String> parameters, String name) {
		return Integer.parseInt(parameters.get(name));
	}

	private synchronized String answer(Map<String, String> parameters) {
		String action = String.valueOf(parameters.get("a"));
		if (action.equals("insertScore")) {
			Score score = new Score();
			score.deviceId = number(parameters, "userDeviceId");
			score.gameId = number(parameters, "gameId");
			score.value = number(parameters, "scoreValue");
			score.userName = parameters.get("userName");
			score.time = System.currentTimeMillis();
			if (score.deviceId == 0) {
				score.deviceId = ++lastDeviceId;
			}
			scores.add(score);
			return Integer.toString(score.deviceId);
		}
		if (action.equals("getBestPlayers")) {
			List<Score> ranked = ranked(parameters);
			int count = number(parameters, "count");
			int from = number(parameters, "page") * count;
			StringBuilder answer = new StringBuilder();
			for (int i = from; i < ranked.size() && i < from + count; i++) {
				line(answer, i, ranked.get(i));
			}
			return answer.toString();
		}
		if (action.equals("getDeviceBestScore")) {
			List<Score> ranked = ranked(parameters);
			int deviceId = number(parameters, "userDeviceId");
			StringBuilder answer = new StringBuilder();
			for (int i = 0; i < ranked.size(); i++) {
				if (ranked.get(i).deviceId == deviceId) {
					line(answer, i, ranked.get(i));
					break;
				}
			}
			return answer.toString();
		}
		return null;
	}

	/**
	 * The game's scores within hoursLimit hours (all of them when it is 0), highest first for
	 * scoreType 0 and lowest first for 1.
	 */
	private List<Score> ranked(Map<String, String> parameters) {
		int gameId = number(parameters, "gameId");
		int hoursLimit = number(parameters, "hoursLimit");
		long since = System.currentTimeMillis() - hoursLimit * 3600000L;
		List<Score> ranked = new ArrayList<Score>();
		for (Score score : scores) {
			if (score.gameId == gameId && (hoursLimit == 0 || score.time >= since)) {
				ranked.add(score);
			}
		}
		Comparator<Score> byValue = Comparator.comparingInt(score -> score.value);
		ranked.sort(number(parameters, "scoreType") == 1 ? byValue : byValue.reversed());
		return ranked;
	}

	private static void line(StringBuilder answer, int index, Score score) {
		answer.append(index + 1).append('|').append(score.userName).append('|').append(score.value).append('|');
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Score server on 127.0.0.1:" + server.getPort());
	}
}
