// Stand-in for the app's content server: serves stubs/content on this machine for every http:// host.
package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * The app reads its content from http://media.example/, http://media-host.example/,
 * http://tracks.example/ and http://lyrics.example/. This server answers each request with the
 * file under stubs/content at the request's path, whatever the host, on 127.0.0.1; start() points
 * the JVM's http proxy at it, so the addresses in the code stay as written.
 */
public final class ContentServer {
	public static final File ROOT = new File("stubs/content").getAbsoluteFile();
	private static HttpServer server;

	private ContentServer() {
	}

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void serve(HttpExchange exchange) throws IOException {
		File file = new File(ROOT, exchange.getRequestURI().getPath()).getCanonicalFile();
		boolean found = file.isFile() && file.getPath().startsWith(ROOT.getCanonicalPath() + File.separator);
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
