/*
 * Scans a QR code from the camera preview and returns its text. The camera opens only once a
 * preview surface exists: from surfaceCreated on first show, or from onResume when the surface
 * survived a pause. onPause always closes it. Every preview frame goes to one shared QRCodeReader,
 * and the first successful decode closes the camera and finishes with the text.
 */
package isz.io.landlords.twoDimensionCode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import isz.io.landlords.R;

import java.io.IOException;

/**
 * 二维码扫描: 打开摄像头预览, 用 zxing 逐帧解码, 找到第一个二维码就以 RESULT_OK 返回,
 * 文本放在 "result" 里.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final String TAG = "CaptureActivity";
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume checks it so the camera is never
     * started without a surface to draw on.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Reused for every frame; onPreviewFrame resets it after each attempt.
     */
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_layout);
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 预览界面还在时(从后台回来)直接打开摄像头, 否则等 surfaceCreated
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here gives the camera back while the screen is hidden; onResume or
        // surfaceCreated opens it again.
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; closing the camera is left to onPause.
        hasSurface = false;
    }

    private void openCamera() {
        // Stops a second open when both surfaceCreated and onResume call in during the same
        // resume.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            Log.e(TAG, "摄像头预览打开失败", e);
            // The camera is released before finishing so it is not held after the screen closes.
            closeCamera();
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is detached before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        // 预览帧是 NV21, 前 width*height 字节就是亮度
        Camera.Size size = previewCamera.getParameters().getPreviewSize();
        // The crop is the whole frame, from left 0 and top 0 at full width and height. For a
        // 640x480 preview, the first 307200 bytes of data are read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Closing first stops further frames from decoding after the first hit.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有二维码, 等下一帧
        } finally {
            // Runs whether or not a code was found, so every frame starts from a cleared reader.
            reader.reset();
        }
    }
}
