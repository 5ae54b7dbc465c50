// Stand-in for the app's backend (UrlMgr.Server = https://interface.example:65001/, the *.aspx endpoints),
// which can't be had: a small working server on the JDK's com.sun.net.httpserver with Gson, answering
// from one in-memory Store seeded from stubs/server/seed.json. The name interface.example is pointed at
// this machine by stubs/server/hosts (-Djdk.net.hosts.file). Tests call start()/stop() and read store().
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StubServer {

	public static final int PORT = 65001;
	/** The running HttpServer is also kept here, so a second class loader in the same JVM reuses the port. */
	private static final String KEY = "stubserver.httpserver";

	private static HttpServer server;
	private static ExecutorService executor;
	private static Store store;
	private static Api api;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("[stub-server] listening on port " + port + " (Ctrl-C stops)");
	}

	/** Starts the server on port 65001; if it already runs in this JVM, keeps it. */
	public static void start() {
		start(PORT);
	}

	static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		if (store == null) {
			reset();
		}
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		};
		Object other = System.getProperties().get(KEY);
		if (other instanceof HttpServer) {
			// started by a class loader other than this one: answer from this loader's store
			server = (HttpServer) other;
			server.removeContext("/");
			server.createContext("/", handler);
			return;
		}
		try {
			HttpsServer s = HttpsServer.create(new InetSocketAddress(address(), port), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(tls()));
			s.createContext("/", handler);
			executor = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			s.setExecutor(executor);
			s.start();
			server = s;
			System.getProperties().put(KEY, s);
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("stub server: cannot listen on port " + port, e);
		}
	}

	/**
	 * TLS with the key and certificate for interface.example that the build makes (target/stub-tls.p12,
	 * or the file -Djavax.net.ssl.keyStore names, as the tests' JVM does; the tests trust it).
	 */
	private static SSLContext tls() throws IOException, GeneralSecurityException {
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "stubserver").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore", "target/stub-tls.p12"))) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	/** The address the app's host name points at (the hosts file), else this machine's loopback. */
	private static InetAddress address() {
		try {
			return InetAddress.getByName("interface.example");
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	/** Stops the server (no-op if it is not running). The store is kept until reset(). */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			System.getProperties().remove(KEY);
			server = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Throws away everything requests made and loads the seed again. */
	public static synchronized void reset() {
		store = Store.load();
		api = new Api(store);
	}

	/** The store the server answers from. */
	public static synchronized Store store() {
		if (store == null) {
			reset();
		}
		return store;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
			if (path.toLowerCase().startsWith("/img/") && name.endsWith(".png")) {
				byte[] png = image(name.substring(0, name.length() - 4));
				if (png == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, "image/png", png);
				}
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
			Api a;
			synchronized (StubServer.class) {
				a = api;
			}
			Object reply = a.call(name, params);
			if (reply == null) {
				send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] json = new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "application/json; charset=utf-8", json);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
				// a malformed pair is left out, as if it had not been sent
			}
		}
	}

	// ---- placeholder pictures: a small solid square, one colour per kind (the name's part before '-') ----

	private static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();

	static synchronized byte[] image(String name) {
		if (!name.matches("[a-z0-9_-]{1,40}")) {
			return null;
		}
		String kind = name.indexOf('-') < 0 ? name : name.substring(0, name.indexOf('-'));
		byte[] png = IMAGES.get(kind);
		if (png == null) {
			Color c;
			switch (kind) {
			case "logo": c = new Color(0xE0, 0x4B, 0x3C); break;
			case "food": c = new Color(0xF2, 0x9B, 0x30); break;
			case "act": c = new Color(0x3C, 0x7D, 0xE0); break;
			case "poster": c = new Color(0x3C, 0xB3, 0x71); break;
			case "type": c = new Color(0x8E, 0x5C, 0xD6); break;
			default: c = new Color(0x99, 0x99, 0x99); break;
			}
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, c.getRGB());
				}
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", bo);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			png = bo.toByteArray();
			IMAGES.put(kind, png);
		}
		return png;
	}
}
