/*
 * Stands in for the app's backend (the "wl" server), which cannot be had. This file is the HTTP side:
 * a JDK HttpServer on 127.0.0.1 with form login sessions (JSESSIONID cookie), form and multipart
 * parsing, uploaded files served back by URL, and the pickup QR images. The answers themselves are
 * worked out by WlApi from the in-memory state loaded from the seed file.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WlServer {

	/** One request as the handlers see it. */
	static class Req {
		String method;
		/** Path segments after the handler's name, URL-decoded (e.g. the id of getGoods/{id}). */
		String[] args = new String[0];
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Upload> files = new HashMap<String, Upload>();
		/** The session's user, or null without a valid session. */
		JsonObject user;
		/** Set by the login handler: the user a new session is opened for. */
		String loginUserId;

		String p(String name) {
			return params.get(name);
		}

		String arg(int i) {
			return i < args.length ? args[i] : null;
		}
	}

	/** An uploaded file. */
	static class Upload {
		final String filename;
		final String contentType;
		final byte[] data;

		Upload(String filename, String contentType, byte[] data) {
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*([^\\s;]+)");

	private final HttpServer server;
	private final ExecutorService executor;
	private final WlApi api;
	private final SecureRandom random = new SecureRandom();
	/** session token -> user id */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** stored name -> uploaded file */
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private int uploadCount;

	private WlServer(int port, JsonObject state) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "wl-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		api = new WlApi(state, this);
		server.createContext("/wl/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					WlServer.this.handle(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					send(exchange, 500, "application/json; charset=UTF-8",
							WlApi.GSON.toJson(WlApi.fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
				} finally {
					exchange.close();
				}
			}
		});
	}

	/** Starts the server on 127.0.0.1 (port 0: a free port) with the state read from the seed file. */
	public static WlServer start(int port, Path seed) {
		System.setProperty("java.awt.headless", "true");
		try {
			JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
					.getAsJsonObject();
			WlServer s = new WlServer(port, state);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code made for that mobile (null if none). */
	public String codeOf(String mobile) {
		synchronized (api) {
			return api.codeOf(mobile);
		}
	}

	/**
	 * The live state (users, goods, grabs, orders, wallet records, ...), for checks where no screen
	 * shows it. Read it while no request is running.
	 */
	public JsonObject state() {
		return api.state();
	}

	/** http://127.0.0.1:port/wl/ */
	String baseUrl() {
		return "http://127.0.0.1:" + port() + "/wl/";
	}

	/** Keeps an uploaded file and gives the URL it is served at. */
	String store(Upload file) {
		synchronized (uploads) {
			String ext = "";
			int dot = file.filename == null ? -1 : file.filename.lastIndexOf('.');
			if (dot >= 0 && file.filename.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
				ext = file.filename.substring(dot).toLowerCase(Locale.ROOT);
			}
			String name = (++uploadCount) + "-" + Long.toHexString(random.nextLong() & 0xffffffffL) + ext;
			uploads.put(name, file);
			return baseUrl() + "upload/" + name;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String rest = ex.getRequestURI().getRawPath().substring("/wl/".length());
		if (rest.startsWith("upload/")) {
			Upload file;
			synchronized (uploads) {
				file = uploads.get(rest.substring("upload/".length()));
			}
			if (file == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, file.contentType == null ? "application/octet-stream" : file.contentType, file.data);
			}
			return;
		}
		if (rest.startsWith("qr/") && rest.endsWith(".png")) {
			byte[] png;
			synchronized (api) {
				png = api.qrPng(decode(rest.substring("qr/".length(), rest.length() - ".png".length())));
			}
			if (png == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "image/png", png);
			}
			return;
		}

		Req req = new Req();
		req.method = ex.getRequestMethod();
		String key;
		if (rest.startsWith("html/")) {
			String[] parts = rest.substring("html/".length()).split("/");
			if (parts.length < 2) {
				sendJson(ex, 404, WlApi.fail("无效的请求"));
				return;
			}
			key = parts[0] + "/" + parts[1];
			req.args = new String[parts.length - 2];
			for (int i = 2; i < parts.length; i++) {
				req.args[i - 2] = decode(parts[i]);
			}
		} else {
			key = rest;
		}
		parseForm(ex.getRequestURI().getRawQuery(), req);
		byte[] body = readAll(ex.getRequestBody());
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			parseMultipart(body, contentType, req);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), req);
		}

		JsonObject answer;
		synchronized (api) {
			String token = sessionToken(ex);
			String userId;
			synchronized (sessions) {
				userId = token == null ? null : sessions.get(token);
			}
			req.user = userId == null ? null : api.user(userId);
			answer = api.handle(key, req);
		}
		if (answer == null) {
			sendJson(ex, 404, WlApi.fail("无效的请求"));
			return;
		}
		if (req.loginUserId != null) {
			byte[] bytes = new byte[16];
			random.nextBytes(bytes);
			StringBuilder token = new StringBuilder();
			for (byte b : bytes) {
				token.append(String.format("%02x", b));
			}
			synchronized (sessions) {
				sessions.put(token.toString(), req.loginUserId);
			}
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/wl");
		}
		sendJson(ex, 200, answer);
	}

	private static String sessionToken(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies == null) {
			return null;
		}
		for (String header : cookies) {
			for (String cookie : header.split(";")) {
				String c = cookie.trim();
				if (c.startsWith("JSESSIONID=")) {
					return c.substring("JSESSIONID=".length());
				}
			}
		}
		return null;
	}

	private static void parseForm(String form, Req req) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			req.params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** multipart/form-data: parts with a filename are files, the others text fields (UTF-8). */
	private static void parseMultipart(byte[] body, String contentType, Req req) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!m.find()) {
			return;
		}
		byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
			int headEnd = indexOf(body, headerEnd, start);
			if (headEnd >= 0 && headEnd <= end) {
				String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headEnd + headerEnd.length, end);
				Matcher name = PART_NAME.matcher(headers);
				Matcher filename = PART_FILENAME.matcher(headers);
				if (name.find()) {
					if (filename.find()) {
						if (content.length > 0) {
							Matcher type = PART_TYPE.matcher(headers);
							String ct = type.find() ? type.group(1) : null;
							if (ct == null || ct.equals("application/octet-stream")) {
								ct = guessType(filename.group(1));
							}
							req.files.put(name.group(1), new Upload(filename.group(1), ct, content));
						}
					} else {
						req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String guessType(String filename) {
		String f = filename.toLowerCase(Locale.ROOT);
		if (f.endsWith(".png")) {
			return "image/png";
		}
		if (f.endsWith(".jpg") || f.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange ex, int status, JsonObject answer) throws IOException {
		send(ex, status, "application/json; charset=UTF-8", WlApi.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** args[0]: port (default 8080), args[1]: seed file (default stubs/server/seed.json). */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
		WlServer s = start(port, seed);
		System.out.println("wl server stand-in: " + s.baseUrl());
		Thread.currentThread().join();
	}
}
