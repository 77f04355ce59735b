package com.dallalix.aboutus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the backend stand-in in-process on a free port for one test and points Constant.URL,
 * CitsConstants.PIC_BASE_URL and CitsConstants.RATE_BASE_URL at it (as CitsApplication.onCreate
 * does with R.string.backend_url). Use {@code @Rule public BackendRule backend = new BackendRule();},
 * read the stand-in's state through {@code backend.server} (e.g. {@code server.statistics.tracks}),
 * and wait for an async reply with {@code backend.await(() -> condition)}: replies reach listeners
 * through the main looper, which this idles until the condition holds (30 s at most).
 */
public class BackendRule extends ExternalResource {
	public BackendServer server;

	@Override
	protected void before() throws Exception {
		server = new BackendServer().start(0);
		String base = "http://localhost:" + server.port();
		Constant.URL = base + "/api";
		CitsConstants.PIC_BASE_URL = base + "/pic/";
		CitsConstants.RATE_BASE_URL = base;
	}

	@Override
	protected void after() {
		server.stop();
	}

	public void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no reply within 30 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
