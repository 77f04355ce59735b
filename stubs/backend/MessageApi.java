/*
 * Part of the backend stand-in (see BackendServer): the members' messages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Messages of members (memberNo, msgId, pushTime, detailedTitle, detailedText, durl, msgtype, isReader "0" unread /
 * "1" read). Types: 1/A 系统, 2 特惠, 3/B–E 出行.
 * getMsgCount {login_id}: unread counts allInfor, preInfor, travelInfor, sysInfor.
 * commonMsgPush {MsgType:[…], PageInfo:{countPerPage, pageNow}, memberNo}: that page of the member's messages of those
 * types, newest first, with MesgInfo.commonStatus "0" and PageInfo (totalCount, the countPerPage asked, pageNow).
 * updateMsgState {loginId, msgId}: marks the message read. msgDel {MsgIds:[…], memberNo}: removes those messages.
 */
public class MessageApi {
	public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<JsonObject>());

	MessageApi(BackendServer server) {
		for (JsonElement msg : server.seed("message").getAsJsonArray("messages")) {
			messages.add(msg.getAsJsonObject());
		}
		server.on("getMsgCount", body -> {
			int all = 0, pre = 0, travel = 0, sys = 0;
			for (JsonObject msg : of(require(body, "login_id"))) {
				if ("0".equals(msg.get("isReader").getAsString())) {
					String type = msg.get("msgtype").getAsString();
					all++;
					if ("2".equals(type)) {
						pre++;
					} else if ("1".equals(type) || "A".equals(type)) {
						sys++;
					} else {
						travel++;
					}
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("allInfor", String.valueOf(all));
			reply.addProperty("preInfor", String.valueOf(pre));
			reply.addProperty("travelInfor", String.valueOf(travel));
			reply.addProperty("sysInfor", String.valueOf(sys));
			return reply;
		});
		server.on("commonMsgPush", body -> {
			Set<String> types = strings(body.getAsJsonArray("MsgType"));
			JsonObject page = body.getAsJsonObject("PageInfo");
			int perPage = page.get("countPerPage").getAsInt();
			int pageNow = page.get("pageNow").getAsInt();
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject msg : of(require(body, "memberNo"))) {
				if (types.contains(msg.get("msgtype").getAsString())) {
					found.add(msg);
				}
			}
			found.sort((a, b) -> b.get("pushTime").getAsString().compareTo(a.get("pushTime").getAsString()));
			JsonArray rows = new JsonArray();
			for (int i = (pageNow - 1) * perPage; i >= 0 && i < found.size() && i < pageNow * perPage; i++) {
				JsonObject row = found.get(i).deepCopy();
				row.remove("memberNo");
				rows.add(row);
			}
			JsonObject reply = new JsonObject();
			JsonObject status = new JsonObject();
			status.addProperty("commonStatus", "0");
			JsonObject pageInfo = new JsonObject();
			pageInfo.addProperty("totalCount", String.valueOf(found.size()));
			pageInfo.addProperty("countPerPage", String.valueOf(perPage));
			pageInfo.addProperty("pageNow", String.valueOf(pageNow));
			reply.add("MesgInfo", status);
			reply.add("PageInfo", pageInfo);
			reply.add("ComMsg", rows);
			return reply;
		});
		server.on("updateMsgState", body -> {
			String msgId = require(body, "msgId");
			for (JsonObject msg : of(require(body, "loginId"))) {
				if (msgId.equals(msg.get("msgId").getAsString())) {
					msg.addProperty("isReader", "1");
					return new JsonObject();
				}
			}
			throw new BackendServer.Failure("没有这条消息: " + msgId);
		});
		server.on("msgDel", body -> {
			Set<String> ids = strings(body.getAsJsonArray("MsgIds"));
			String member = require(body, "memberNo");
			messages.removeIf(msg -> member.equals(msg.get("memberNo").getAsString())
					&& ids.contains(msg.get("msgId").getAsString()));
			JsonObject reply = new JsonObject();
			JsonObject status = new JsonObject();
			status.addProperty("commonStatus", "0");
			reply.add("MesgInfo", status);
			return reply;
		});
	}

	/** The member's messages. */
	private List<JsonObject> of(String member) {
		List<JsonObject> out = new ArrayList<>();
		synchronized (messages) {
			for (JsonObject msg : messages) {
				if (member.equals(msg.get("memberNo").getAsString())) {
					out.add(msg);
				}
			}
		}
		return out;
	}

	private static Set<String> strings(JsonArray array) throws BackendServer.Failure {
		if (array == null) {
			throw new BackendServer.Failure("缺少列表");
		}
		Set<String> out = new HashSet<>();
		for (JsonElement e : array) {
			out.add(e.getAsString());
		}
		return out;
	}

	private static String require(JsonObject body, String key) throws BackendServer.Failure {
		if (!body.has(key) || body.get(key).isJsonNull() || body.get(key).getAsString().isEmpty()) {
			throw new BackendServer.Failure("缺少 " + key);
		}
		return body.get(key).getAsString();
	}
}
