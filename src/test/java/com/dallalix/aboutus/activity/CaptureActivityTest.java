/*
 * Feeds synthetic camera frames to the QR scanner and checks where a decoded link leads. scanner()
 * grants the camera permission and raises the preview surface, and frame() paints a zxing-encoded
 * code into an NV21 buffer. The test then passes frames through the shadow camera's preview
 * callback. An in-app scheme link goes to the shell's WebView, an ordinary http link opens
 * WebViewActivity, and each path releases the camera and finishes the scanner.
 */
package com.dallalix.aboutus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.dallalix.aboutus.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import com.dallalix.aboutus.application.AFactory;
import org.junit.After;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** the scanner with its preview surface up: the camera streams frames to it */
    private static CaptureActivity scanner() {
        // The permission is granted before the activity is built, so its setup sees camera access
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.sv_capture);
        // Reporting a 480x640 surface simulates the preview surface coming up. Without it, frames
        // would have no live preview to reach.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 480, 640);
        return activity;
    }

    /** a preview frame (NV21) showing the QR code of text that zxing draws, or nothing */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds one luma byte per pixel plus half as many chroma bytes. For a 640x480
        // preview, that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // The value 0x80 everywhere gives a flat mid-grey frame with neutral colour, which carries
        // no code.
        Arrays.fill(nv21, (byte) 0x80);
        if (text != null) {
            // The code is a square as tall as the frame. The math below assumes the width is at
            // least the height.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            // This centres the square horizontally. For example, a width of 640 and height of 480
            // gives a left offset of (640 - 480) / 2 = 80.
            int left = (size.width - size.height) / 2;
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.height; x++) {
                    // Only the luma plane is written: 0x10 for dark modules and 0xEB for light
                    // ones. The chroma stays neutral.
                    nv21[y * size.width + left + x] = (byte) (code.get(x, y) ? 0x10 : 0xEB);
                }
            }
        }
        return nv21;
    }

    /** Destroying the shell stops Cordova's 20 s page-load timer, whose error dialog would show in a later test. */
    @After
    public void closeShell() {
        if (AFactory.mainActivity != null) {
            AFactory.mainActivity.onDestroy();
        }
    }

    @Test
    public void scannedLinkGoesToTheShellOrToAWebPage() throws Exception {
        // The shell is built first so its WebView (id 100) exists to receive the scanned in-app
        // link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CaptureActivity activity = scanner();
        ShadowCamera camera = shadowOf(activity.camera);
        // A frame with no code must leave the preview running, so scanning continues.
        camera.invokePreviewCallback(frame(activity.camera, null));
        assertTrue(camera.isPreviewing());

        String inApp = "CITS://detail.cits.com.cn/team_detail?routeId=123";
        camera.invokePreviewCallback(frame(activity.camera, inApp));
        // An in-app link is passed to the shell as a doResult JavaScript call, and the scanner
        // then releases the camera and finishes.
        assertEquals("javascript:doResult('" + inApp + "')",
                shadowOf((WebView) main.findViewById(100)).getLastLoadedUrl());
        assertTrue(camera.isReleased());
        assertTrue(activity.isFinishing());

        // A fresh scanner is opened because the first one has already finished and released its
        // camera.
        activity = scanner();
        camera = shadowOf(activity.camera);
        camera.invokePreviewCallback(frame(activity.camera, "http://m.example.com/route/123"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.example.com/route/123", page.getStringExtra("url"));
        // After an ordinary link, the scanner drops its camera reference as well as opening the
        // web page.
        assertNull(activity.camera);
    }
}
