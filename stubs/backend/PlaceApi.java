/*
 * Part of the backend stand-in (see BackendServer): the places a travel note or a travel-circle
 * post can name (故事发生地).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * getPlaceByKeyword {keyword}: the seed places whose name, address or city contains the keyword
 * (case ignored), in seed order, each as the app's LocName {a: id, b: name, c: address, d: city}.
 */
public class PlaceApi {
	/** The seed places: id, name, address, city. */
	public final JsonArray places;

	PlaceApi(BackendServer server) {
		places = server.seed("places").getAsJsonArray("places");
		server.on("getPlaceByKeyword", body -> {
			JsonElement keyword = body.get("keyword");
			if (keyword == null) {
				throw new BackendServer.Failure("缺少 keyword");
			}
			String k = keyword.getAsString().toLowerCase(Locale.ROOT);
			JsonArray found = new JsonArray();
			for (JsonElement e : places) {
				JsonObject p = e.getAsJsonObject();
				String name = p.get("name").getAsString();
				String address = p.get("address").getAsString();
				String city = p.get("city").getAsString();
				if ((name + "\n" + address + "\n" + city).toLowerCase(Locale.ROOT).contains(k)) {
					JsonObject loc = new JsonObject();
					loc.addProperty("a", p.get("id").getAsString());
					loc.addProperty("b", name);
					loc.addProperty("c", address);
					loc.addProperty("d", city);
					found.add(loc);
				}
			}
			return found;
		});
	}
}
