// Stand-in for the crash-report SDK's payload encoder (BatSDK, not served by any registry): it
// gzips, as the senders' "Content-Encoding: gzip" header announces.
package com.baidu.batsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class DataEncoder {

    private DataEncoder() {
    }

    public static byte[] encode(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return data;
        }
    }

    public static byte[] encode(String data) {
        return encode(data.getBytes());
    }
}
