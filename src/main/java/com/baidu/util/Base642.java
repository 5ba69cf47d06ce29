package com.baidu.util;

import java.io.UnsupportedEncodingException;

public class Base642 {

    public static byte[] decode(String str, int flags) {
        // The default-charset bytes are used as the base64 characters.
        return decodeBytes(str.getBytes(), 2);
    }

    public static byte[] decode(String str) {
        return decodeBytes(str.getBytes(), 0);
    }

    private static byte[] decodeBytes(byte[] input, int flags) {
        int inputLength = input.length;
        // Base64 decodes to at most 3/4 of its input, for example 8 chars to 6 bytes. Padding
        // makes the real output shorter, so it is trimmed below.
        Base64Decoder d = new Base64Decoder(flags, new byte[inputLength * 3/4]);

        if (!d.process(input, 0, inputLength, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (d.outputLength == d.output.length) {
            return d.output;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[d.outputLength];
        System.arraycopy(d.output, 0, temp, 0, d.outputLength);
        return temp;
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, 2), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] input) {
        return encodeBytes(input, 0, input.length, 0);
    }

    public static byte[] encode(byte[] input, int flags) {
        return encodeBytes(input, 0, input.length, flags);
    }

    private static byte[] encodeBytes(byte[] input, int offset, int len, int flags) {
        // The output buffer stays unset until its exact length is known.
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        if (encoder.doPadding) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }
        if (encoder.doNewline && len > 0) {
            // one line break per 57 input bytes
            int lines = (len-1) / 57 + 1;
            output_len += (encoder.doCr ? 2 : 1) * lines;
        }

        encoder.output = new byte[output_len];
        encoder.process(input, 0, len, true);

        // The output array is returned untrimmed, so the length worked out above must equal what
        // the encoder writes.
        assert encoder.outputLength == output_len;
        return encoder.output;
    }

    private Base642() { }
}
