/*
 * Turns an ARGB pixel buffer into a zero-terminated UTF-8 byte string. The pixels are wrapped as a
 * luminance source, binarized and handed to one reused QR reader with the TRY_HARDER hint, and the
 * text is then copied into the caller's buffer.
 */
package com.baidu.browser.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * The capture screen's QR decoder: finds and reads a QR code in a block of ARGB pixels with
 * ZXing core's QR reader.
 */
public final class BdBarCode {
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    public BdBarCode() {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /**
     * Decodes the code in the width x height pixels into out as UTF-8 text followed by a zero
     * byte. Returns the number of bytes written, terminator included, or 0 when no code is read
     * or the text does not fit.
     */
    public int decode(int[] pixels, byte[] out, int width, int height) {
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return 0;
        } catch (ReaderException e) {
            return 0;
        } finally {
            // Runs on success and on failure alike, so the shared reader starts clean on the next
            // call.
            reader.reset();
        }
        byte[] text = result.getText().getBytes(StandardCharsets.UTF_8);
        // One byte is kept for the terminator: "abc" needs 4 bytes, so a 3-byte out gives 0 and a
        // 4-byte out gets 4. A non-ASCII character takes more than one byte.
        if (text.length + 1 > out.length) {
            return 0;
        }
        System.arraycopy(text, 0, out, 0, text.length);
        out[text.length] = 0;
        return text.length + 1;
    }
}
