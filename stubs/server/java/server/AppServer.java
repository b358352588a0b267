/*
 * Small working replacement of the app's backend (a server that can't be had here). One server
 * answers every *.example host that the app names: stubs/server/hosts points them at this machine
 * (-Djdk.net.hosts.file), and it listens on 127.0.0.1 port 80 and, with TLS, port 443 (the keystore
 * target/server.jks, which the tests and the start also trust). Backend computes the answers from
 * stubs/server/data and the state it keeps in memory.
 *
 * The app's protocol: a request made as POST_ENCRYPTION or GET_ENCRYPTION carries the form field
 * "params", URL-encoded Base64 of the app's DESCoder cipher of a JSON object; its reply is ciphered
 * the same way. Plain requests get plain JSON, text, XML, pictures or files.
 *
 * Started in-process by the tests and the start (start()), or alone (main, see the README).
 */
package server;

import com.evvalio.utils.DESCoder;
import com.evvalio.utils.Encodes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class AppServer implements HttpHandler {

	public static final String KEYSTORE = "target/server.jks";
	public static final String KEYSTORE_PASSWORD = "unlock-server";

	/** Every request, oldest first: "METHOD host path", for a run to see what the app asked. */
	public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

	private static Backend backend;

	/** Starts the server once; a server already listening (from another loader) is kept. */
	public static synchronized Backend start() throws Exception {
		if (backend != null) {
			return backend;
		}
		backend = new Backend(new File("stubs/server/data"));
		AppServer handler = new AppServer();
		InetAddress local = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 64);
			http.createContext("/", handler);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 64);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			https.createContext("/", handler);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		} catch (BindException alreadyListening) {
			System.out.println("server: ports 80 and 443 are taken; the server already listening answers");
		}
		return backend;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("server: listening on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	private static SSLContext tls() throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(KEYSTORE);
		try {
			store.load(in, KEYSTORE_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** The app's cipher: URL-encoded Base64 of DESCoder's cipher text. */
	public static String encrypt(String json) throws Exception {
		return URLEncoder.encode(Encodes.encodeBase64(DESCoder.encrypt(json.getBytes(StandardCharsets.UTF_8))), "UTF-8");
	}

	public static String decrypt(String value) throws Exception {
		return new String(DESCoder.decrypt(Encodes.decodeBase64(URLDecoder.decode(value, "UTF-8"))),
				StandardCharsets.UTF_8);
	}

	/** What a handler of Backend answers: a status, a content type, the body and extra headers. */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(JSONObject json) {
			if (!json.has("result")) {
				try {
					json.put("result", "000");
				} catch (org.json.JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			return text("application/json", json.toString());
		}

		static Reply text(String type, String text) {
			return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		static Reply notFound() {
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A request as Backend reads it. */
	public static final class Request {
		public final String method, host, path;
		public final Map<String, String> form = new LinkedHashMap<String, String>();
		/** The deciphered "params", or null for a plain request. */
		public JSONObject params;
		/** Multipart file parts by field name. */
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(String method, String host, String path) {
			this.method = method;
			this.host = host;
			this.path = path;
		}

		public String get(String name) {
			if (params != null && params.has(name)) {
				return params.optString(name);
			}
			return form.get(name);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath());
			REQUESTS.add(request.method + " " + host + " " + request.path);
			parseForm(request, exchange.getRequestURI().getRawQuery());
			byte[] body = read(exchange.getRequestBody());
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
			} else {
				parseForm(request, new String(body, StandardCharsets.ISO_8859_1));
			}
			boolean ciphered = false;
			String params = request.form.get("params");
			if (params != null) {
				try {
					request.params = new JSONObject(decrypt(params));
					ciphered = true;
				} catch (Exception plain) {
					// the broadcast request sends its params as plain JSON
				}
			}
			Reply reply = backend.answer(request);
			if (ciphered && reply.status == 200 && reply.type.startsWith("application/json")) {
				reply = Reply.text("text/plain", encrypt(new String(reply.body, StandardCharsets.UTF_8)));
			}
			for (Map.Entry<String, String> header : reply.headers.entrySet()) {
				exchange.getResponseHeaders().add(header.getKey(), header.getValue());
			}
			exchange.getResponseHeaders().add("Content-Type", reply.type);
			// a HEAD request gets the length of the body that a GET gets, and no body
			boolean head = request.method.equals("HEAD");
			if (head) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
			}
			exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
			OutputStream out = exchange.getResponseBody();
			if (!head) {
				out.write(reply.body);
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(Request request, String encoded) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Parts with a filename are files; the others are form fields. */
	private static void parseMultipart(Request request, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				request.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				request.form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
