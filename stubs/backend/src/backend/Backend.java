/*
 * Stand-in for the app's own HTTP server (not part of the app): answers each path that a @HttpInlet of
 * com.zallevel.huilian.conn names, from the fields the request sends, in the JSON that its parser reads.
 * State is kept in memory, seeded from stubs/backend/seed.json. Run by the tests and the start on a
 * free loopback port; standalone: java backend.Backend [port].
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Backend {

	/** One path's answer: a JSONObject (or any text) for the request. */
	public interface Api {
		Object answer(Request request) throws Exception;
	}

	/** The fields of one request, from its query and its form or multipart body. */
	public static class Request {
		public final Map<String, String> fields = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();

		public String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name, int otherwise) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	public static final String SEED = "stubs/backend/seed.json";

	private final Map<String, Api> apis = new HashMap<>();
	private HttpServer server;
	/** All state: the seed, changed by the requests. */
	public JSONObject data;

	public Backend() throws Exception {
		reset();
		BaseApi.register(this);
		// Each area registers its paths here.
		AccountApi.register(this);
		MiscApi.register(this);
		WalletApi.register(this);
		WaiMaiApi.register(this);
		WaiMaiShopApi.register(this);
		OrderApi.register(this);
		AddressApi.register(this);
		SearchApi.register(this);
		MainApi.register(this);
		ShopApi.register(this);
	}

	/** Back to the seeded state. */
	public synchronized void reset() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8));
	}

	public void route(String path, Api api) {
		apis.put(path, api);
	}

	public JSONArray array(String name) {
		return data.optJSONArray(name);
	}

	/** The user of the id, or null. */
	public JSONObject user(String id) throws Exception {
		JSONArray users = array("users");
		for (int i = 0; i < users.length(); i++) {
			if (String.valueOf(users.getJSONObject(i).opt("id")).equals(id)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** Starts on 127.0.0.1 at the port, 0 for a free one; gives the base URL, e.g. http://127.0.0.1:41234 */
	public String start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			Api api = apis.get(path);
			Request request = new Request();
			parseForm(exchange.getRequestURI().getRawQuery(), request);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), request);
			}
			String answer;
			int status = 200;
			if (api == null) {
				status = 404;
				answer = "not found";
			} else {
				synchronized (this) {
					answer = String.valueOf(api.answer(request));
				}
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Request request) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			request.fields.put(name, value);
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			int at = head.indexOf("name=\"");
			if (at < 0) {
				continue;
			}
			String name = head.substring(at + 6, head.indexOf('"', at + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				request.files.put(name, bytes);
			} else {
				request.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Message "1" with the request's page of the rows ("page" from 1) in "list", "ispage" "1" when a later
	 * page exists, and "nextpage".
	 */
	public static JSONObject page(JSONArray rows, Request request, int size) throws Exception {
		int page = Math.max(1, request.getInt("page", 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.length(), page * size); i++) {
			list.put(rows.get(i));
		}
		boolean more = rows.length() > page * size;
		return message("1").put("list", list).put("ispage", more ? "1" : "0")
				.put("nextpage", String.valueOf(more ? page + 1 : page));
	}

	/** A JSON answer with the given message code. */
	public static JSONObject message(String message) throws Exception {
		return new JSONObject().put("message", message);
	}

	public static void main(String[] args) throws Exception {
		System.out.println(new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

}
