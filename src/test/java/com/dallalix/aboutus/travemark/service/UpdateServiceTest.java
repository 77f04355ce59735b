/*
 * Checks that the update service, started with an essay id, a list of picture entries and a
 * response, uploads only the local picture files that exist. It then rewrites the paragraph naming
 * that picture with the picture's server path and height, and stops itself. BackendRule supplies
 * an in-memory server whose essays and pictures the test reads. The test waits until the service
 * has stopped itself and only then inspects the server, because the upload has not finished when
 * startCommand returns.
 */
package com.dallalix.aboutus.travemark.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.travemark.bean.PushTalkResponse;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	@Rule
	public BackendRule backend = new BackendRule();

	// As 旅行圈's update starts it: the essay's id, a picture already on the server, a local one
	// that is gone and a new one. Only the new one is uploaded, into the paragraph naming it.
	@Test
	public void uploadsTheLocalPicturesThatExistAndStops() throws Exception {
		CitsApplication app = CitsApplication.getInstance();
		// A real 40 by 30 PNG in the cache directory. Its file name matches the paragraph's
		// imagepath, so the service can find the paragraph to update, and its height of 30 is what
		// the last assertion expects.
		File pic = new File(app.getCacheDir(), "small_lake.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The test keeps this paragraph object from the server's essay E102 and reads it again
		// after the service runs.
		JsonObject paragraph = backend.server.essay.essays.get("E102").getAsJsonArray("paragraphInfo").get(0).getAsJsonObject();
		paragraph.addProperty("imagepath", "small_lake.png");
		ArrayList<TempBean> temps = new ArrayList<TempBean>();
		// One entry of each kind: a path already on the server under tripnote/E102/, a local file
		// that does not exist, and the PNG written above.
		for (String path : new String[] { "tripnote/E102/old.png", "/nowhere/small_gone.png", pic.getPath() }) {
			TempBean t = new TempBean();
			t.pic = path;
			temps.add(t);
		}
		Intent intent = new Intent(app, UpdateService.class).putExtra("update_temps", temps)
				.putExtra("update_essayId", "E102").putExtra("update_response", new PushTalkResponse());

		// startCommand gets flags 0 and start id 1.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		backend.await(() -> shadowOf(service.get()).isStoppedBySelf());
		// Pictures are keyed by server path, so a single key shows that the server entry and the
		// missing file were both skipped.
		assertEquals("[tripnote/E102/small_lake.png]", backend.server.pictures.keySet().toString());
		assertEquals("tripnote/E102/small_lake.png", paragraph.get("imagepath").getAsString());
		// The key is spelled "imageheigth" as the paragraph stores it; the value 30 is the
		// bitmap's height.
		assertEquals("30", paragraph.get("imageheigth").getAsString());
	}
}
