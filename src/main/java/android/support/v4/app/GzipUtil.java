package android.support.v4.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for the stats encryption: the bytes are compressed before they are encrypted.
 */
public final class GzipUtil {

    private GzipUtil() {
    }

    public static byte[] compress(byte[] source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(source);
        gzip.close();
        return out.toByteArray();
    }
}
