/*
 * Stand-in for the ad server, which is outside this project. It serves the ads of ads.json by slot
 * id and keeps every request it receives, so a run shows what the SDK reported. It answers only on
 * 127.0.0.1. Run it with: java stubs/adserver/AdServer.java PORT (from the project's root).
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
	private final HttpServer server;
	private final Map<String, String> slots;
	private final List<String> received = new ArrayList<>();

	private AdServer(int port) throws IOException {
		slots = readSlots(new String(Files.readAllBytes(Paths.get("stubs/adserver/ads.json")),
				StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
	public static AdServer start(int port) throws IOException {
		return new AdServer(port);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("ad server stand-in on " + start(Integer.parseInt(args[0])).baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The requests received so far, as "path?query", oldest first. */
	public synchronized List<String> received() {
		return new ArrayList<>(received);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String request = path + (query == null ? "" : "?" + query);
		synchronized (this) {
			received.add(request);
		}
		System.out.println("ad server received " + request);
		int status = 200;
		String body = "ok " + path;
		if (path.equals("/ad")) {
			String slot = query != null && query.startsWith("slot=") ? query.substring(5) : "";
			body = slots.get(slot);
			if (body == null) {
				status = 404;
				body = "no ad for slot " + slot;
			} else {
				body = body.replace("{server}", baseUrl());
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Splits the top-level object of ads.json into slot id and that slot's JSON object text. */
	private static Map<String, String> readSlots(String json) {
		Map<String, String> slots = new HashMap<>();
		String lastString = null;
		String slot = null;
		int depth = 0;
		int start = 0;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (c == '"') {
				int end = i + 1;
				while (json.charAt(end) != '"') {
					end += json.charAt(end) == '\\' ? 2 : 1;
				}
				lastString = json.substring(i + 1, end);
				i = end;
			} else if (c == '{') {
				if (depth == 1) {
					slot = lastString;
					start = i;
				}
				depth++;
			} else if (c == '}') {
				depth--;
				if (depth == 1) {
					slots.put(slot, json.substring(start, i + 1));
				}
			}
		}
		return slots;
	}
}
