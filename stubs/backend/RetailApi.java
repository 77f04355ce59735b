/*
 * Part of the backend stand-in (see BackendServer): retail stores and the cities that have them.
 */
package backend;

import com.dallalix.aboutus.entity.PointLonLat;
import com.dallalix.aboutus.util.CoordinateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getStoreCity: the seed cities (city_name, city_code, first_letter) that have a store.
 * getStoreByCity {city_name}: that city's stores. getNearbyStore {latitude, longitude}: {"citsStoreVO":[…]}, the
 * five stores nearest to that point (stores are placed in Baidu coordinates, "lng,lat"; the point is an AMap one).
 */
public class RetailApi {
	public final List<JsonObject> cities = new ArrayList<>();
	public final List<JsonObject> stores = new ArrayList<>();

	RetailApi(BackendServer server) {
		JsonObject seed = server.seed("retail");
		for (JsonElement city : seed.getAsJsonArray("cities")) {
			cities.add(city.getAsJsonObject());
		}
		for (JsonElement store : seed.getAsJsonArray("stores")) {
			stores.add(store.getAsJsonObject());
		}
		server.on("getStoreCity", body -> {
			JsonArray out = new JsonArray();
			for (JsonObject city : cities) {
				if (stores.stream().anyMatch(s -> s.get("city_code").equals(city.get("city_code")))) {
					out.add(city);
				}
			}
			return out;
		});
		server.on("getStoreByCity", body -> {
			JsonElement name = BackendServer.require(body, "city_name");
			JsonArray out = new JsonArray();
			stores.stream().filter(s -> s.get("city_name").equals(name)).forEach(out::add);
			return out;
		});
		server.on("getNearbyStore", body -> {
			double lat = BackendServer.require(body, "latitude").getAsDouble();
			double lng = BackendServer.require(body, "longitude").getAsDouble();
			JsonArray out = new JsonArray();
			stores.stream().sorted(Comparator.comparingDouble(s -> {
				String[] lngLat = s.get("marketing_locate").getAsString().split(",");
				PointLonLat p = CoordinateUtil.baiduToGaode(Float.parseFloat(lngLat[0]), Float.parseFloat(lngLat[1]));
				return Math.hypot(p.lat - lat, (p.lon - lng) * Math.cos(Math.toRadians(lat)));
			})).limit(5).forEach(out::add);
			JsonObject reply = new JsonObject();
			reply.add("citsStoreVO", out);
			return reply;
		});
	}
}
