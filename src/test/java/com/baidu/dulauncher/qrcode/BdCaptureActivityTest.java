package com.baidu.dulauncher.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.duapps.dulauncher.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BdCaptureActivityTest {

    /** A preview frame holding a QR code of plain text opens the text screen with that text. */
    @Test
    public void qrCodeInThePreviewOpensItsResultScreen() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        ActivityController<BdCaptureActivity> controller = Robolectric.buildActivity(BdCaptureActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = (Camera) field(field(controller.get(), "captureHandler"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height];
        Arrays.fill(frame, (byte) 0xFF);
        BitMatrix qr = new QRCodeWriter().encode("hello scanner", BarcodeFormat.QR_CODE, 120, 120);
        int left = (size.width - 120) / 2;
        int top = (size.height - 120) / 2;
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                frame[(top + y) * size.width + left + x] = qr.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BdTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hello scanner", next.getStringExtra("parsedResult"));
        controller.pause().stop().destroy();
    }

    /** On the screen of a scanned contact, the done button closes the screen. */
    @Test
    public void doneOnTheScannedContactClosesItsScreen() {
        Intent scanned = new Intent().putExtra("parsedResult", "MECARD:N:Doe,John;TEL:5551234;;");
        ActivityController<BdAddressBookActivity> controller = Robolectric.buildActivity(BdAddressBookActivity.class, scanned).setup();
        controller.get().findViewById(R.id.bd_done).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Closing the capture screen stops the scan line's animation. */
    @Test
    public void closingTheScreenStopsTheScanLine() throws Exception {
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<BdCaptureActivity> controller = Robolectric.buildActivity(BdCaptureActivity.class).setup();
        ScanLineView scanLine = (ScanLineView) field(field(controller.get(), "cameraManager"), "scanLine");
        controller.pause().stop().destroy();
        int frames = scanLine.frameCount;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(frames, scanLine.frameCount);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
