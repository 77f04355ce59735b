/*
 * Part of the backend stand-in (see BackendServer): page-view statistics.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** addBehaviorTrack: keeps every track it is sent. */
public class StatisticsApi {
	/** The tracks received, in order: behaviorTrackInfo (channel, hostname, platform, sessionID, title, url, loginId). */
	public final List<JsonObject> tracks = Collections.synchronizedList(new ArrayList<JsonObject>());

	StatisticsApi(BackendServer server) {
		for (JsonElement track : server.seed("statistics").getAsJsonArray("tracks")) {
			tracks.add(track.getAsJsonObject());
		}
		server.on("addBehaviorTrack", body -> {
			JsonObject track = body.getAsJsonObject("behaviorTrackInfo");
			if (track == null) {
				throw new BackendServer.Failure("缺少 behaviorTrackInfo");
			}
			tracks.add(track);
			return new JsonObject();
		});
	}
}
