package com.baidu.util.cache;

import java.io.File;
import java.io.FileWriter;

final class PvResponseListener implements com.android.volley.Response.Listener {

    private PvReporter r;

    PvResponseListener(PvReporter r) {
        this.r = r;
    }

    /**
     * On success the whole cache file is truncated to empty, since its lines were part of this
     * upload. A failure to truncate is only printed.
     */
    @Override
    public final void onResponse(Object response) {
        String message = " pv upload success " + (String) response;
        // clear local data
        try {
            FileWriter fw = new FileWriter(new File(StatConfig.pvDataFile));
            fw.write("");
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
