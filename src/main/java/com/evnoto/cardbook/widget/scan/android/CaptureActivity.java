/*
 * Opens the camera once the preview surface exists and feeds each preview frame to a ZXing QR
 * reader. On the first decode it releases the camera, starts ScanResultActivity with the text and
 * closes. Without a camera, or if the camera can't be opened, it shows a toast and closes. The
 * camera is released when the surface goes, when a code is found and on destroy. releaseCamera
 * sets the field to null, so repeated calls do nothing.
 */
package com.evnoto.cardbook.widget.scan.android;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.main.tab1.scan.ScanResultActivity;
import com.evnoto.cardbook.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: shows the camera preview and decodes its frames; the first QR code found opens
 * ScanResultActivity with its text as "code".
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initViews() {
        // Checked before the surface callback is registered, so no open is tried on a device
        // without cameras.
        if (Camera.getNumberOfCameras() == 0) {
            ToastUtil.showShortToast("未检测到摄像头");
            finish();
            return;
        }
        SurfaceView preview = findViewById(R.id.preview_view);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open gives the first back-facing camera, or null when there is none. A null
            // then fails on the next line and lands in the catch.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            ToastUtil.showShortToast("无法打开摄像头");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read for each frame from the camera that delivered it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Preview frames are NV21 by default, and their first width×height bytes are the
            // luminance plane that PlanarYUVLuminanceSource reads. The whole frame is used as the
            // crop and it is not mirrored.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Released first so no later frame is decoded and the camera is free for the next
            // screen.
            releaseCamera();
            startActivity(new Intent(this, ScanResultActivity.class).putExtra("code", result.getText()));
            finish();
        } catch (ReaderException e) {
            // No code in this frame: the next one is tried.
        } finally {
            // Clears the reader's state between frames.
            reader.reset();
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is detached before release so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
