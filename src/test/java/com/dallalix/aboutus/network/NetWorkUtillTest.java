/*
 * Sends an encrypted updateUserDeviceId request through NetWorkUtill to the local backend from
 * BackendRule. It checks what reaches the listener and the server's device bindings. The
 * listener's callbacks run off the test thread, so they only store msgId, data or the failed
 * action in fields. Each test then waits with backend.await until the field it needs is set.
 */
package com.dallalix.aboutus.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallalix.aboutus.BackendRule;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.response.UpdateDeviceIdRespose;
import com.dallalix.aboutus.util.AppDESUtil;
import com.loopj.android.http.RequestParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through NetWorkUtill to the backend stand-in, built as CustomMainPlugin.updateUserDeviceId builds them. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtillTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private final CitsApplication application = CitsApplication.getInstance();
	/**
	 * Set by the listener and polled by backend.await; null means no reply yet, which is why the
	 * first test resets it before its second send.
	 */
	private String msgId;
	private Object data;
	private Integer failedAction;

	private final MyReceiveDataListener listener = new MyReceiveDataListener() {
		@Override
		public void onSuccess(int action, String msgId, String msgBody, Object data) {
			assertEquals(104, action);
			NetWorkUtillTest.this.msgId = msgId;
			NetWorkUtillTest.this.data = data;
		}

		@Override
		public void onFail(int action) {
			failedAction = action;
		}
	};

	private void send(String token) {
		// The body is DES-encrypted JSON, and the token below is computed over this same
		// ciphertext, so both must come from this one encrypt call.
		String requestBody = AppDESUtil.encrypt("{\"loginId\":\"M1001\",\"deviceId\":\"D1\",\"deviceType\":\"android\",\"registrationId\":\"\"}");
		RequestParams params = new RequestParams();
		params.add("requestBody", requestBody);
		// A null token makes the header carry the application's token computed for this body and
		// api id; any other value is sent as given, which is how the first test sends a wrong one.
		params.add("requestHeader", "{\"user\":\"app\",\"site\":\"www.travelapp.example\",\"apiId\":\"updateUserDeviceId\",\"deviceId\":\"D1\",\"token\":\""
				+ (token == null ? application.getToken(requestBody, "updateUserDeviceId") : token) + "\"}");
		// 104 is the action id that onSuccess asserts and onFail reports back.
		new NetWorkUtill().getNetWorkData(params, "updateUserDeviceId", token, listener, Constant.URL, 104, UpdateDeviceIdRespose.class);
	}

	@Test
	public void onlyTheRightTokenIsAnswered() throws Exception {
		send("not-the-token");
		backend.await(() -> msgId != null);
		// A wrong token yields msgId 0 and leaves the bindings empty; the right one yields 1, a
		// parsed UpdateDeviceIdRespose and a stored deviceId.
		assertEquals("0", msgId);
		assertTrue(backend.server.device.bindings.isEmpty());

		msgId = null;
		send(null);
		backend.await(() -> msgId != null);
		assertEquals("1", msgId);
		assertTrue(data instanceof UpdateDeviceIdRespose);
		assertEquals("D1", backend.server.device.bindings.get("M1001").get("deviceId").getAsString());
	}

	@Test
	public void serverDownCallsOnFail() throws Exception {
		// Stopping the server before sending makes the request fail at the connection, which must
		// reach onFail with the same action id.
		backend.server.stop();
		send(null);
		backend.await(() -> failedAction != null);
		assertEquals(104, (int) failedAction);
	}
}
