// A stand-in for the app's content server, which can't be had here: a small HTTP server, JDK only.
// Run it as `java stubs/ContentServer.java <data folder> <port>`.
// The folder holds one file of records per kind, <kind>.txt (channel.txt, ad.txt), one record a
// line: parentId|id|title|logo. GET /<kind>?id=<parentId> answers the records under that parent as
// a JSON array of {id, title, logo}, a logo file name turned into a URL of this server; any other
// GET /<name> serves that file of the folder.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {

	public static HttpServer start(final Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = Paths.get(exchange.getRequestURI().getPath()).getFileName() + "";
				String query = exchange.getRequestURI().getQuery();
				Path records = folder.resolve(name + ".txt");
				Path file = folder.resolve(name);
				byte[] body;
				if (query != null && query.startsWith("id=") && Files.isRegularFile(records)) {
					String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
					StringBuilder json = new StringBuilder();
					for (String line : Files.readAllLines(records, StandardCharsets.UTF_8)) {
						String[] field = line.split("\\|");
						if (field.length == 4 && field[0].equals(query.substring(3))) {
							String logo = field[3].contains("://") ? field[3] : base + field[3];
							json.append(json.length() == 0 ? "[" : ",").append("{\"id\":").append(quote(field[1]))
									.append(",\"title\":").append(quote(field[2])).append(",\"logo\":").append(quote(logo)).append("}");
						}
					}
					body = ((json.length() == 0 ? "[" : json) + "]").getBytes(StandardCharsets.UTF_8);
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				} else if (Files.isRegularFile(file)) {
					body = Files.readAllBytes(file);
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + args[1] + "/");
	}
}
