package com.baidu.util;

import android.util.Base64;

/**
 * Base642's decoding state: android.util.Base64 does the decoding into the given buffer.
 */
final class Base64Decoder {

    final int flags;
    byte[] output;
    int outputLength;

    Base64Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
    }

    /** Decodes the whole input; false when it is not valid base-64. */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] decoded;
        try {
            decoded = Base64.decode(input, offset, len, flags);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (decoded.length > output.length) {
            output = new byte[decoded.length];
        }
        System.arraycopy(decoded, 0, output, 0, decoded.length);
        outputLength = decoded.length;
        return true;
    }
}
