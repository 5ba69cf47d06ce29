// Stand-in for the crash-report SDK's record files (BatSDK, not served by any registry): one
// file per record in the app's files/batsdk folder.
package com.baidu.batsdk.sender;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RecordStore {

    private static File dir;

    private RecordStore() {
    }

    private static File dir(Context context) {
        if (context != null) {
            dir = new File(context.getFilesDir(), "batsdk");
        }
        if (dir != null) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void writeRecord(Context context, String name, byte[] data) {
        File folder = dir(context);
        if (folder == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            out.write(data);
            out.close();
        } catch (IOException ignored) {
        }
    }

    /** The record names, oldest first. */
    public static List<String> listRecords(Context context) {
        File folder = dir(context);
        String[] names = folder == null ? null : folder.list();
        List<String> list = new ArrayList<String>();
        if (names != null) {
            Arrays.sort(names);
            list.addAll(Arrays.asList(names));
        }
        return list;
    }

    public static byte[] readRecord(String name) {
        try {
            InputStream in = new FileInputStream(new File(dir(null), name));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public static void removeRecord(String name) {
        if (dir != null) {
            new File(dir, name).delete();
        }
    }
}
