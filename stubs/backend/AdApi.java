/*
 * Part of the backend stand-in (see BackendServer): ads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** getAD: the ads of the position and channel asked (ad_pic is a picture path under /pic/). */
public class AdApi {
	/** The ads: id, position, channel, ad_pic, ad_title, ad_link, valid_end_date (yyyy-MM-dd). */
	public final List<JsonObject> ads = new CopyOnWriteArrayList<>();

	AdApi(BackendServer server) {
		for (JsonElement ad : server.seed("ad").getAsJsonArray("ads")) {
			ads.add(ad.getAsJsonObject());
		}
		server.on("getAD", body -> {
			JsonArray list = new JsonArray();
			for (JsonObject ad : ads) {
				if (ad.get("position").equals(body.get("position")) && ad.get("channel").equals(body.get("channel"))) {
					list.add(ad);
				}
			}
			return list;
		});
	}
}
