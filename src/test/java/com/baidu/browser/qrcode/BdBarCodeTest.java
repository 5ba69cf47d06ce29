/*
 * Renders a QR code with ZXing into opaque ARGB pixels and checks that BdBarCode.decode writes the
 * text plus a zero byte into the buffer and returns the byte count including that zero; a blank
 * frame must return 0.
 */
package com.baidu.browser.qrcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class BdBarCodeTest {

    /** A frame holding a QR code gives its text with the end byte; a blank frame gives nothing. */
    @Test
    public void decodesQrCodeInFrame() throws Exception {
        String text = "WIFI:S:HomeNet;T:WPA;P:secret;;";
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set modules become opaque black and the rest opaque white, stored row by row at
                // index y*240+x.
                pixels[y * 240 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        byte[] out = new byte[1500];
        int n = new BdBarCode().decode(pixels, out, 240, 240);
        // The text is ASCII, so its char count equals its UTF-8 byte count, and one more byte is
        // the terminator.
        assertEquals(text.length() + 1, n);
        assertEquals(text, new String(out, 0, n - 1, StandardCharsets.UTF_8));
        assertEquals(0, out[n - 1]);

        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        // An all-white frame holds no code and returns 0; the stale contents of out are not
        // checked.
        assertEquals(0, new BdBarCode().decode(pixels, out, 240, 240));
    }
}
