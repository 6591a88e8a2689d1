package counterservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the promotion click counter service (CounterService.php) that
 * net.valmetec.apppromotion.PromotionAppsAdClickCountTask posts to; the real service can't be had.
 * It takes the same form POST (appName, adAppName, adType, appPlatform) on any path and counts the
 * clicks by app and ad. Point the app at it with -Dcounter.service.url=http://HOST:PORT/CounterService.php
 */
public class CounterService {

	private final HttpServer server;
	private final Map<String, Integer> clicks = new ConcurrentHashMap<String, Integer>();

	public CounterService(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<String, String>();
			try (InputStream body = exchange.getRequestBody()) {
				for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					String[] nameValue = pair.split("=", 2);
					if (nameValue.length == 2) {
						form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
								URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
					}
				}
			}
			int count = clicks.merge(form.get("appName") + "/" + form.get("adAppName"), 1, Integer::sum);
			byte[] reply = Integer.toString(count).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The port it listens on, when it was created with port 0. */
	public int port() {
		return server.getAddress().getPort();
	}

	/** Clicks received so far for the ad adAppName shown in the app appName. */
	public int clicks(String appName, String adAppName) {
		return clicks.getOrDefault(appName + "/" + adAppName, 0);
	}

	public static void main(String[] args) throws IOException {
		CounterService service = new CounterService(args.length > 0 ? args[0] : "127.0.0.1",
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		service.start();
		System.out.println("Counting clicks on http://" + service.server.getAddress().getHostString() + ":"
				+ service.port() + "/CounterService.php");
	}
}
