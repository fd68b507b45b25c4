/*
 * Blocking HTTP helpers built on HttpURLConnection. Every call opens its connection through
 * open(), which sets the timeouts and the cookie, and ends in read(), which stores any new cookie,
 * reads the body as UTF-8 and disconnects. The one cookie is a static shared by all calls and
 * threads.
 */
package com.app.niudaojiadriver.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form posts, GETs and multipart uploads. The session cookie set by the login answer is kept and
 * sent again; withSession of doPost and doUpload says whether to send it. An empty answer means the
 * network failed.
 */
public class HttpUtils {

	/**
	 * Keeps only the name=value part of the last Set-Cookie on any answer: "JSESSIONID=abc;
	 * Path=/" is stored as "JSESSIONID=abc".
	 */
	private static String sessionCookie;

	public static String doPost(String url, HashMap<String, String> params, boolean withSession) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A null value leaves its key out of the form rather than sending it empty.
			if (entry.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url, withSession);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Headers must be set before getOutputStream, which starts the request.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	public static String doGetString(String url) throws IOException {
		return read(open(url, true));
	}

	public static String doUpload(String url, HashMap<String, Object> params, boolean withSession) throws IOException {
		// The boundary must not appear in the body; adding the time makes it differ on each call.
		String boundary = "----wl" + System.currentTimeMillis();
		HttpURLConnection conn = open(url, withSession);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			StringBuilder head = new StringBuilder("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"");
			// A File part gets a filename and the octet-stream type and has its bytes streamed;
			// any other value is sent as its toString in UTF-8.
			if (value instanceof File) {
				head.append("; filename=\"").append(((File) value).getName())
						.append("\"\r\nContent-Type: application/octet-stream");
			}
			head.append("\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			if (value instanceof File) {
				InputStream in = new FileInputStream((File) value);
				copy(in, out);
				in.close();
			} else {
				out.write(value.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url, boolean withSession) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 s to connect and 30 s between reads; a timeout reaches the caller as an IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (withSession && sessionCookie != null) {
			conn.setRequestProperty("Cookie", sessionCookie);
		}
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// Reading a header sends the request and waits for the answer, so every call, login or
			// not, may replace the stored cookie.
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				sessionCookie = cookie.split(";")[0];
			}
			// A status of 400 or above reads the error stream, so an error page comes back as an
			// ordinary string; when there is no stream, null is returned.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

}
