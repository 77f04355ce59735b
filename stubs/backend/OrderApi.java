/*
 * Part of the backend stand-in (see BackendServer): members' orders and the routes they book, with
 * each route's day-by-day itinerary.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getMyOrderByLoginid {loginId}: that member's orders (order_id, routeId, startDate) with their route's routeName and
 * searchType. getMainRouteInfo {routeId}: the route's routeId, routeName, searchType. getRouteDetialById {routeId}: the
 * route's routeId, routeName and routeTripList (days with travel_city and cityList, as YjNoteBean reads them).
 */
public class OrderApi {
	public final List<JsonObject> orders = new ArrayList<>();
	public final List<JsonObject> routes = new ArrayList<>();

	OrderApi(BackendServer server) {
		JsonObject seed = server.seed("order");
		for (JsonElement order : seed.getAsJsonArray("orders")) {
			orders.add(order.getAsJsonObject());
		}
		for (JsonElement route : seed.getAsJsonArray("routes")) {
			routes.add(route.getAsJsonObject());
		}
		server.on("getMyOrderByLoginid", body -> {
			JsonElement loginId = BackendServer.require(body, "loginId");
			JsonArray out = new JsonArray();
			for (JsonObject order : orders) {
				if (order.get("loginId").equals(loginId)) {
					JsonObject route = route(order.get("routeId").getAsString());
					JsonObject row = new JsonObject();
					row.add("order_id", order.get("order_id"));
					row.add("routeId", order.get("routeId"));
					row.add("routeName", route.get("routeName"));
					row.add("startDate", order.get("startDate"));
					row.add("searchType", route.get("searchType"));
					out.add(row);
				}
			}
			return out;
		});
		server.on("getMainRouteInfo", body -> {
			JsonObject route = route(BackendServer.require(body, "routeId").getAsString());
			JsonObject out = new JsonObject();
			for (String key : new String[] { "routeId", "routeName", "searchType" }) {
				out.add(key, route.get(key));
			}
			return out;
		});
		server.on("getRouteDetialById", body -> {
			JsonObject route = route(BackendServer.require(body, "routeId").getAsString());
			JsonObject out = new JsonObject();
			for (String key : new String[] { "routeId", "routeName", "routeTripList" }) {
				out.add(key, route.get(key));
			}
			return out;
		});
	}

	private JsonObject route(String routeId) throws BackendServer.Failure {
		for (JsonObject route : routes) {
			if (route.get("routeId").getAsString().equals(routeId)) {
				return route;
			}
		}
		throw new BackendServer.Failure("没有这条线路: " + routeId);
	}
}
