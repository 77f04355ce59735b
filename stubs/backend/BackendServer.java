/*
 * Stands in for the app's backend, a server that can't be had here: a small HTTP server on this
 * machine (JDK com.sun.net.httpserver) that answers what NetWorkUtill sends, from its seed file
 * (seed.json) and what the app posted before, and serves pictures under /pic/.
 */
package backend;

import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.util.AppDESUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST /api: a form with requestBody (JSON encrypted by AppDESUtil) and requestHeader (JSON with
 * user, site, apiId, deviceId, token). The token must be CitsApplication.getToken(requestBody,
 * apiId); the call registered for apiId gets the decrypted body and returns the payload. Reply:
 * {"responseHeader":{"msgId":"1","msgBody":"成功"},"responseBody":payload}; a wrong token, an
 * unknown apiId or a call's Failure gives msgId "0" with the reason in msgBody.
 * <p>
 * Each area's calls live in a class of its own, created by one field line below; its constructor
 * reads its part of the seed with {@link #seed(String)} and registers its calls with
 * {@link #on(String, Call)} (or other paths with {@link #path(String, HttpHandler)}).
 */
public class BackendServer {
	/** One backend call: gets the decrypted request body, returns the reply's responseBody. */
	public interface Call {
		Object handle(JsonObject body) throws Failure;
	}

	/** Makes a failure reply (msgId "0") with the message as msgBody. */
	public static class Failure extends Exception {
		public Failure(String message) {
			super(message);
		}
	}

	/** The body's value under key; a call without it fails. */
	static JsonElement require(JsonObject body, String key) throws Failure {
		if (!body.has(key)) {
			throw new Failure("缺少 " + key);
		}
		return body.get(key);
	}

	static final Gson GSON = new Gson();
	private final JsonObject seed = JsonParser.parseReader(new InputStreamReader(
			BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
	private final Map<String, Call> calls = new HashMap<>();
	private final Map<String, HttpHandler> paths = new LinkedHashMap<>();
	/** Uploaded pictures by path under /pic/; seed pictures are files in stubs/backend/pic/. */
	public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	private HttpServer http;

	// 各领域的接口：每个一行
	public final StatisticsApi statistics = new StatisticsApi(this);
	public final DeviceApi device = new DeviceApi(this);
	public final AdApi ad = new AdApi(this);
	public final RetailApi retail = new RetailApi(this);
	public final MessageApi message = new MessageApi(this);
	public final OrderApi order = new OrderApi(this);
	public final RateApi rate = new RateApi(this);
	public final PlaceApi places = new PlaceApi(this);
	public final ShakeApi shake = new ShakeApi(this);
	public final EssayApi essay = new EssayApi(this);

	public BackendServer() {
		path("/api", this::api);
		path("/pic/", this::picture);
	}

	/** The area's part of seed.json. */
	public JsonObject seed(String area) {
		return seed.getAsJsonObject(area);
	}

	public void on(String apiId, Call call) {
		calls.put(apiId, call);
	}

	public void path(String path, HttpHandler handler) {
		paths.put(path, handler);
	}

	/** Starts on this machine's loopback address; port 0 picks a free port (see {@link #port()}). */
	public BackendServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		for (Map.Entry<String, HttpHandler> e : paths.entrySet()) {
			http.createContext(e.getKey(), e.getValue());
		}
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(1); // lets a reply being written finish
	}

	private void api(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		JsonObject header = JsonParser.parseString(form.get("requestHeader")).getAsJsonObject();
		String apiId = header.get("apiId").getAsString();
		String requestBody = form.get("requestBody");
		JsonObject reply = new JsonObject();
		JsonObject replyHeader = new JsonObject();
		try {
			if (!new CitsApplication().getToken(requestBody, apiId).equals(header.get("token").getAsString())) {
				throw new Failure("token 错误");
			}
			Call call = calls.get(apiId);
			if (call == null) {
				throw new Failure("没有这个接口: " + apiId);
			}
			JsonObject body = JsonParser.parseString(AppDESUtil.decrypt(requestBody)).getAsJsonObject();
			reply.add("responseBody", GSON.toJsonTree(call.handle(body)));
			replyHeader.addProperty("msgId", "1");
			replyHeader.addProperty("msgBody", "成功");
		} catch (Failure e) {
			reply.add("responseBody", new JsonObject());
			replyHeader.addProperty("msgId", "0");
			replyHeader.addProperty("msgBody", e.getMessage());
		}
		reply.add("responseHeader", replyHeader);
		send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void picture(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/pic/".length());
		byte[] data = pictures.get(name);
		if (data == null && !name.contains("..")) {
			InputStream in = BackendServer.class.getResourceAsStream("pic/" + name);
			data = in == null ? null : in.readAllBytes();
		}
		if (data == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, URLConnection.guessContentTypeFromName(name), data);
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	/** Runs the stand-in on the port given (default 8080) until the process is stopped. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new BackendServer().start(port);
		System.out.println("backend stand-in on http://localhost:" + port);
	}
}
