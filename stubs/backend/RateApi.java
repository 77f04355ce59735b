/*
 * Part of the backend stand-in (see BackendServer): the exchange-rate query that the retired public
 * YQL service answered for ExchangeRateAccount.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /v1/public/yql?q=select id,Rate from yahoo.finance.xchange where pair in("CNYUSD",…)&amp;format=json:
 * one rate per requested pair, in request order, each the cross rate of the seed table (units of a
 * currency per unit of the table's base); a currency missing from the table gives "N/A".
 */
public class RateApi {
	private static final Pattern PAIRS = Pattern.compile("pair\\s*in\\s*\\(([^)]*)\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern PAIR = Pattern.compile("\"([A-Za-z]{3})([A-Za-z]{3})\"");

	/** Currency code → units per unit of the table's base. */
	private final JsonObject rates;

	RateApi(BackendServer server) {
		rates = server.seed("rate").getAsJsonObject("rates");
		server.path("/v1/public/yql", this::yql);
	}

	private void yql(HttpExchange exchange) throws IOException {
		String q = null;
		String raw = exchange.getRequestURI().getRawQuery();
		for (String param : raw == null ? new String[0] : raw.split("&")) {
			if (param.startsWith("q=")) {
				q = URLDecoder.decode(param.substring(2), "UTF-8");
			}
		}
		Matcher in = PAIRS.matcher(q == null ? "" : q);
		if (!in.find()) {
			BackendServer.send(exchange, 400, "text/plain;charset=UTF-8", "q 里没有 pair in(...)".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonArray rate = new JsonArray();
		for (Matcher pair = PAIR.matcher(in.group(1)); pair.find(); ) {
			String from = pair.group(1).toUpperCase(Locale.ROOT), to = pair.group(2).toUpperCase(Locale.ROOT);
			JsonObject row = new JsonObject();
			row.addProperty("id", from + to);
			row.addProperty("Rate", rates.has(from) && rates.has(to)
					? String.format(Locale.ROOT, "%.4f", rates.get(to).getAsDouble() / rates.get(from).getAsDouble()) : "N/A");
			rate.add(row);
		}
		JsonObject results = new JsonObject();
		results.add("rate", rate);
		JsonObject query = new JsonObject();
		query.addProperty("count", rate.size());
		query.addProperty("created", Instant.now().toString());
		query.addProperty("lang", "en-US");
		query.add("results", results);
		JsonObject reply = new JsonObject();
		reply.add("query", query);
		BackendServer.send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}
}
