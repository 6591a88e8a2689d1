package recoveryserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the credential recovery servers (SCSPhoneUsersPwdRecovery.php and
 * FLPhoneUsersPwdRecovery.php) that the forgot links of LoginActivity and StealthModeLoginActivity
 * post to; the real servers can't be had. It takes the same form POST (AppType, Email, Pass,
 * PassType) on any path, writes the mail it would send to the given address into its outbox folder,
 * one file a mail, and answers "Successfully". Point the app at it with
 * -Drecovery.server.url=http://HOST:PORT/ and -Dstealth.recovery.server.url=http://HOST:PORT/
 */
public class RecoveryServer {

	private final HttpServer server;
	private final Path outbox;
	private int mails = 0;

	public RecoveryServer(String host, int port, Path outbox) throws IOException {
		this.outbox = Files.createDirectories(outbox);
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
			String mail = "To: " + form.get("Email") + "\nSubject: Your " + form.get("PassType") + " for "
					+ form.get("AppType") + "\n\nYour " + form.get("PassType") + " is: " + form.get("Pass") + "\n";
			synchronized (this) {
				mails++;
				Files.write(this.outbox.resolve(mails + "-" + form.get("Email") + ".txt"),
						mail.getBytes(StandardCharsets.UTF_8));
			}
			byte[] reply = "Successfully".getBytes(StandardCharsets.UTF_8);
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

	public static void main(String[] args) throws IOException {
		RecoveryServer recoveryServer = new RecoveryServer(args.length > 0 ? args[0] : "127.0.0.1",
				args.length > 1 ? Integer.parseInt(args[1]) : 8081, Path.of(args.length > 2 ? args[2] : "outbox"));
		recoveryServer.start();
		System.out.println("Taking recovery requests on http://" + recoveryServer.server.getAddress().getHostString()
				+ ":" + recoveryServer.port() + "/, mails go to " + recoveryServer.outbox.toAbsolutePath());
	}
}
