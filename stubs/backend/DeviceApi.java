/*
 * Part of the backend stand-in (see BackendServer): device bindings of members.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** updateUserDeviceId: binds a device (deviceId, deviceType, registrationId) to a member's loginId. */
public class DeviceApi {
	/** loginId → the latest binding sent for it. */
	public final Map<String, JsonObject> bindings = new ConcurrentHashMap<>();

	DeviceApi(BackendServer server) {
		for (Map.Entry<String, JsonElement> e : server.seed("device").getAsJsonObject("bindings").entrySet()) {
			bindings.put(e.getKey(), e.getValue().getAsJsonObject());
		}
		server.on("updateUserDeviceId", body -> {
			JsonElement loginId = body.get("loginId");
			if (loginId == null || loginId.getAsString().isEmpty()) {
				throw new BackendServer.Failure("缺少 loginId");
			}
			bindings.put(loginId.getAsString(), body);
			return new JsonObject();
		});
	}
}
