/*
 * Scans QR codes from the camera preview. The camera opens only once the surface has a size and
 * camera permission is held; either event may come first, and openCamera checks both. Each preview
 * frame is decoded with ZXing. The first success stops the camera and hands on the text: links the
 * app can route go to the home page H5, other http links open in WebViewActivity, and anything
 * else is shown as a toast. The activity then finishes.
 */
package com.dallalix.aboutus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.AFactory;
import com.dallalix.aboutus.util.AllSkipUtil;
import com.dallalix.aboutus.widget.CustomToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：从相机预览帧中识别二维码。可在应用内跳转的链接（AllSkipUtil.isCanSkip）交给首页H5，
 * http链接用WebViewActivity打开，其它内容提示出来
 */
public class CaptureActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PreviewCallback {
    /**
     * Null whenever the camera is not open; openCamera and closeCamera use it as the open/closed
     * flag.
     */
    Camera camera;
    /**
     * Taken when the camera opens, and used to tell the decoder how big each preview frame is.
     */
    private Camera.Size previewSize;
    private SurfaceHolder surfaceHolder;
    /**
     * One reader is reused for all frames and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.title_mian_text)).setText(R.string.capture);
        findViewById(R.id.title_main_back).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.sv_capture)).getHolder().addCallback(this);
        // Before API 23, hasCameraPermission is always true, so no request is made.
        if (!hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Called whatever the user chose; openCamera rechecks the permission, so a denial just
        // returns there.
        openCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Storing the holder is what allows openCamera to proceed.
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so a later permission result cannot open the camera onto a destroyed
        // surface.
        surfaceHolder = null;
        closeCamera();
    }

    /** 预览界面已就绪且有相机权限时打开相机，逐帧回调onPreviewFrame */
    private void openCamera() {
        // Returns if the camera is already open, there is no surface yet, or permission is
        // missing, so repeat calls from either path are harmless.
        if (camera != null || surfaceHolder == null || !hasCameraPermission()) {
            return;
        }
        try {
            camera = Camera.open();
            previewSize = camera.getParameters().getPreviewSize();
            // This rotates only the on-screen preview; the frames passed to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed to set up, so it is not left held.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping so no frame arrives after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 预览帧（NV21，前width*height字节为亮度）中找到二维码就停止预览并处理结果 */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int width = previewSize.width;
        int height = previewSize.height;
        String text;
        try {
            // The whole frame, from (0,0) at full width and height and not mirrored, is used as
            // the luminance source.
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
        } catch (ReaderException e) {
            // No code in this frame; returning waits for the next one.
            return;
        } finally {
            // Runs on both success and failure, so state never carries over between frames.
            reader.reset();
        }
        // The camera is closed before handling so that no further frame is decoded and handled
        // twice.
        closeCamera();
        handleResult(text);
    }

    private void handleResult(String text) {
        if (AllSkipUtil.isCanSkip(text)) {
            AFactory.mainActivity.doResult(text, false);
        } else if (text.startsWith("http")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", text);
            intent.putExtra("adTitle", getString(R.string.capture_result));
            startActivity(intent);
        } else {
            CustomToast.makeText(this, text, CustomToast.LENGTH_LONG).show();
        }
        // Every branch ends by closing the scanner.
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
