package com.baidu.util;

import android.util.Base64;

/**
 * Base642's encoding state: the flags' padding and line-break choices, with android.util.Base64
 * doing the encoding into the sized buffer.
 */
final class Base64Encoder {

    final int flags;
    final boolean doPadding;
    final boolean doNewline;
    final boolean doCr;
    byte[] output;
    int outputLength;

    Base64Encoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
        doPadding = (flags & Base64.NO_PADDING) == 0;
        doNewline = (flags & Base64.NO_WRAP) == 0;
        doCr = (flags & Base64.CRLF) != 0;
    }

    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] encoded = Base64.encode(input, offset, len, flags);
        if (output == null || output.length < encoded.length) {
            output = new byte[encoded.length];
        }
        System.arraycopy(encoded, 0, output, 0, encoded.length);
        outputLength = encoded.length;
        return true;
    }
}
