/*
 * Stand-in for the maker's update and news servers, which cannot be reached from here: a small
 * HTTP server on this machine (loopback) that answers the update and news checks the way the
 * application's SQUpdater and SQNews read them, and serves the zip of a special update. It holds
 * only the updates and news it is given. Point the application at it with the system properties
 * sysarex.updateUrl=<url>updatescheck.php and sysarex.newsUrl=<url>newscheck.php.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdateServer {

	private final HttpServer server;
	private final Map<Integer, byte[]> specialUpdates = new LinkedHashMap<>();
	private final List<Integer> updates = new ArrayList<>();
	private final Map<Integer, String[]> news = new LinkedHashMap<>();
	private final List<Map<String, String>> requests = new ArrayList<>();

	public UpdateServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/updatescheck.php", this::updates);
		server.createContext("/newscheck.php", this::news);
		server.createContext("/files/", this::file);
		server.start();
	}

	/** The address of the server, ending with '/'. */
	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** A regular update. */
	public void addUpdate(int id) {
		updates.add(id);
	}

	/** A special update that replaces files of the data folder with the content of the zip. */
	public void addSpecialUpdate(int id, byte[] zip) {
		specialUpdates.put(id, zip);
	}

	public void addNews(int id, String text, boolean isUrl) {
		news.put(id, new String[] { text, Boolean.toString(isUrl) });
	}

	/** The form fields of each check received, in order. */
	public List<Map<String, String>> getRequests() {
		return requests;
	}

	private Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		synchronized (requests) {
			requests.add(form);
		}
		return form;
	}

	/** The updates newer than the posted id. */
	private void updates(HttpExchange exchange) throws IOException {
		int lastId = Integer.parseInt(readForm(exchange).getOrDefault("id", "0"));
		StringBuilder xml = new StringBuilder("<response><updates>");
		for (int id : updates) {
			if (id > lastId) {
				xml.append("<update id=\"").append(id).append("\"/>");
			}
		}
		for (int id : specialUpdates.keySet()) {
			xml.append("<update id=\"").append(id).append("\" specialReplace=\"true\"><url>").append(getUrl()).append("files/update_").append(id)
					.append(".zip</url></update>");
		}
		reply(exchange, 200, xml.append("</updates></response>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** All the news; the application shows the newest it has not shown yet. */
	private void news(HttpExchange exchange) throws IOException {
		readForm(exchange);
		StringBuilder xml = new StringBuilder("<response><newsList>");
		for (Map.Entry<Integer, String[]> entry : news.entrySet()) {
			xml.append("<news id=\"").append(entry.getKey()).append("\" url=\"").append(entry.getValue()[1]).append("\"><![CDATA[")
					.append(entry.getValue()[0]).append("]]></news>");
		}
		reply(exchange, 200, xml.append("</newsList></response>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/update_".length());
		byte[] zip = specialUpdates.get(Integer.parseInt(name.substring(0, name.length() - ".zip".length())));
		if (zip == null) {
			reply(exchange, 404, "<html>Not found</html>".getBytes(StandardCharsets.UTF_8));
		} else {
			reply(exchange, 200, zip);
		}
	}

	private void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
