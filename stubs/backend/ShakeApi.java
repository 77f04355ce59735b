/*
 * Part of the backend stand-in (see BackendServer): the shake pool of activities, routes and coupons.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * getShakeInfo {shakeFlg}: {"ShakeInfoVO": …}, an entry of the pool with that shakeFlg (0 activity, 1 route,
 * 2 coupon) drawn at random; an empty ShakeInfoVO when the pool has none of that type.
 */
public class ShakeApi {
	public final List<JsonObject> pool = new ArrayList<>();
	private final Random random = new Random();

	ShakeApi(BackendServer server) {
		for (JsonElement item : server.seed("shake").getAsJsonArray("pool")) {
			pool.add(item.getAsJsonObject());
		}
		server.on("getShakeInfo", body -> {
			JsonElement flg = body.get("shakeFlg");
			List<JsonObject> drawn = new ArrayList<>();
			for (JsonObject item : pool) {
				if (item.get("shakeFlg").equals(flg)) {
					drawn.add(item);
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("ShakeInfoVO", drawn.isEmpty() ? new JsonObject() : drawn.get(random.nextInt(drawn.size())));
			return reply;
		});
	}
}
