/*
 * Part of the backend stand-in (see BackendServer): published essays, 游记 (essaytype YJ) and
 * 旅行圈 posts (LXQ), with their paragraphs and uploaded pictures.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * An essay is kept as the app posts it: {"essayInfo": {…, essay_id, add_user, add_date}, "paragraphInfo": […]}.
 * <ul>
 * <li>insertTripEssay {essayInfo, paragraphInfo}: stores a new essay for the member add_user; {"status":"0","essay_id":id}.
 * <li>updateTripEssay: replaces the essay's fields given and its whole paragraph list; same reply.
 * <li>deleteEssayById {essayId}: removes the essay and its pictures.
 * <li>getEssayDetailById {essayId, essaytype}: for YJ {essayInfoVo, paragraphInfo: days}, a day being
 * {dayno, tripdate, travelinfo, keywordls: [{keyword, keywordid, infols: [{pic, imagewidth, imageheight, text}]}]}
 * (a paragraph with keywords starts a place; one without text and picture only marks its place or day);
 * for other types {essayInfoVo, paragraphInfo: the paragraphs}. An essay that is gone gives an empty
 * responseBody for YJ and the failure 此篇游记不存在 otherwise.
 * <li>uploadEssayPic {essayId, picName, pic: Base64 bytes}: keeps the picture as /pic/tripnote/&lt;essayId&gt;/&lt;picName&gt;
 * and puts that path (and the picture's size) where the essay names picName: a paragraph's imagepath or the
 * cover include_img.
 * </ul>
 */
public class EssayApi {
	/** essay id → the essay as stored. */
	public final Map<String, JsonObject> essays = new ConcurrentHashMap<>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	EssayApi(BackendServer server) {
		for (JsonElement e : server.seed("essay").getAsJsonArray("essays")) {
			essays.put(e.getAsJsonObject().getAsJsonObject("essayInfo").get("essay_id").getAsString(), e.getAsJsonObject());
		}
		server.on("insertTripEssay", body -> {
			JsonObject info = body.getAsJsonObject("essayInfo");
			if (info == null || !info.has("add_user") || info.get("add_user").getAsString().isEmpty()) {
				throw new BackendServer.Failure("缺少 add_user");
			}
			String id = "E" + nextId.getAndIncrement();
			while (essays.containsKey(id)) {
				id = "E" + nextId.getAndIncrement();
			}
			info.addProperty("essay_id", id);
			if (!info.has("add_date")) {
				info.addProperty("add_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			}
			essays.put(id, body);
			return status(id);
		});
		server.on("updateTripEssay", body -> {
			JsonObject info = body.getAsJsonObject("essayInfo");
			JsonObject essay = essay(info == null ? null : info.get("essay_id"));
			for (Map.Entry<String, JsonElement> e : info.entrySet()) {
				essay.getAsJsonObject("essayInfo").add(e.getKey(), e.getValue());
			}
			essay.add("paragraphInfo", body.get("paragraphInfo"));
			return status(info.get("essay_id").getAsString());
		});
		server.on("deleteEssayById", body -> {
			String id = essay(body.get("essayId")).getAsJsonObject("essayInfo").get("essay_id").getAsString();
			essays.remove(id);
			server.pictures.keySet().removeIf(path -> path.startsWith("tripnote/" + id + "/"));
			return new JsonObject();
		});
		server.on("getEssayDetailById", body -> {
			boolean yj = body.has("essaytype") && "YJ".equals(body.get("essaytype").getAsString());
			JsonElement id = body.get("essayId");
			if (yj && (id == null || !essays.containsKey(id.getAsString()))) {
				return new JsonObject();
			}
			JsonObject essay = essay(id);
			JsonObject reply = new JsonObject();
			reply.add("essayInfoVo", essay.get("essayInfo"));
			reply.add("paragraphInfo", yj ? days(essay.getAsJsonArray("paragraphInfo")) : essay.get("paragraphInfo"));
			return reply;
		});
		server.on("uploadEssayPic", body -> {
			JsonObject essay = essay(body.get("essayId"));
			String name = body.get("picName").getAsString();
			byte[] data = Base64.getDecoder().decode(body.get("pic").getAsString());
			String path = "tripnote/" + essay.getAsJsonObject("essayInfo").get("essay_id").getAsString() + "/" + name;
			server.pictures.put(path, data);
			BufferedImage image = null;
			try {
				image = ImageIO.read(new ByteArrayInputStream(data));
			} catch (IOException e) {
				// not a picture ImageIO reads: kept without a size
			}
			place(essay.getAsJsonObject("essayInfo"), "include_img", name, path, image);
			for (JsonElement p : essay.getAsJsonArray("paragraphInfo")) {
				place(p.getAsJsonObject(), "imagepath", name, path, image);
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("imagepath", path);
			return reply;
		});
	}

	private JsonObject essay(JsonElement id) throws BackendServer.Failure {
		JsonObject essay = id == null ? null : essays.get(id.getAsString());
		if (essay == null) {
			throw new BackendServer.Failure("此篇游记不存在");
		}
		return essay;
	}

	private static JsonObject status(String id) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "0");
		reply.addProperty("essay_id", id);
		return reply;
	}

	/** Where key holds the uploaded name, it gets the stored path and the picture's size. */
	private static void place(JsonObject o, String key, String name, String path, BufferedImage image) {
		if (o.has(key) && name.equals(o.get(key).getAsString())) {
			o.addProperty(key, path);
			if (image != null) {
				o.addProperty("imagewidth", String.valueOf(image.getWidth()));
				o.addProperty("imageheigth", String.valueOf(image.getHeight()));
			}
		}
	}

	/** A 游记's paragraphs (in priority order, each naming its dayinfo) grouped into days and places. */
	private static JsonArray days(JsonArray paragraphs) {
		JsonArray days = new JsonArray();
		JsonObject day = null;
		JsonObject place = null;
		for (JsonElement e : paragraphs) {
			JsonObject p = e.getAsJsonObject();
			String dayno = text(p, "dayinfo");
			if (day == null || !dayno.equals(day.get("dayno").getAsString())) {
				day = new JsonObject();
				day.addProperty("dayno", dayno);
				day.addProperty("tripdate", text(p, "tripdate"));
				day.addProperty("travelinfo", text(p, "travel_city"));
				day.add("keywordls", new JsonArray());
				days.add(day);
				place = null;
			}
			boolean empty = text(p, "text").isEmpty() && text(p, "imagepath").isEmpty();
			if (!text(p, "keywords").isEmpty() || (place == null && !empty)) {
				place = new JsonObject();
				place.addProperty("keyword", text(p, "keywords"));
				place.addProperty("keywordid", text(p, "keywordid"));
				place.add("infols", new JsonArray());
				day.getAsJsonArray("keywordls").add(place);
			}
			if (!empty) {
				JsonObject item = new JsonObject();
				if (p.has("imagepath")) {
					item.add("pic", p.get("imagepath"));
					item.add("imagewidth", p.get("imagewidth"));
					item.add("imageheight", p.get("imageheigth"));
				}
				item.addProperty("text", text(p, "text"));
				place.getAsJsonArray("infols").add(item);
			}
		}
		return days;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
