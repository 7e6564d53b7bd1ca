/*
 * Stand-in for the remote servers the app reads (config, schedules, news, twitter, standings,
 * players, game data, playoffs, event feeds, images). They can't be had here, so this small HTTP
 * proxy answers every request from files: stubs/feeds/<host><path>, followed by "?<query>" when the
 * query, less its "auth" parameter (which changes on every call), is not empty. A file it lacks
 * gives 404; bytes go out as stored. The app reaches it through the JVM's proxy setting
 * (http.proxyHost/http.proxyPort pointing at this machine), so no URL in the code changes.
 * Files under target/feeds-extra/ are looked up first: a test puts its own answers there.
 */
package com.garlavo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class FeedServer implements HttpHandler {
	/** The running server is kept in the system properties, which every class loader shares. */
	private static final String KEY = "feedserver.instance";
	public static final File FEEDS = new File("stubs/feeds");
	public static final File EXTRA = new File("target/feeds-extra");

	/** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException {
		if (System.getProperties().get(KEY) != null) {
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new FeedServer());
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.getProperties().put(KEY, server);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Stops the server: every request then fails to connect, as with no network. */
	public static synchronized void stop() {
		HttpServer server = (HttpServer) System.getProperties().remove(KEY);
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves body for url until clear() is called. */
	public static void put(String url, String body) throws IOException {
		put(url, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void put(String url, byte[] body) throws IOException {
		File file = new File(EXTRA, fileName(URI.create(url)));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
	}

	public static void clear() throws IOException {
		if (EXTRA.exists()) {
			try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(EXTRA.toPath())) {
				files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
	}

	/** host + path, then "?" + query when the query less its auth parameter is not empty. */
	static String fileName(URI uri) {
		String name = uri.getHost() + uri.getRawPath();
		String query = uri.getRawQuery();
		if (query != null) {
			StringBuilder kept = new StringBuilder();
			boolean first = true;
			for (String part : query.split("&")) {
				if (part.startsWith("auth=")) {
					continue;
				}
				kept.append(first ? "" : "&").append(part);
				first = false;
			}
			if (kept.length() > 0) {
				name += "?" + kept;
			}
		}
		return name;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try (InputStream body = exchange.getRequestBody()) {
			while (body.read() != -1) {
			}
		}
		URI uri = exchange.getRequestURI();
		if (uri.getHost() == null) {
			uri = URI.create("http://" + exchange.getRequestHeaders().getFirst("Host") + uri);
		}
		String name = fileName(uri);
		File file = new File(EXTRA, name);
		if (!file.isFile()) {
			file = new File(FEEDS, name);
		}
		if (!file.isFile()) {
			System.out.println("[feeds] 404 " + uri);
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
}
