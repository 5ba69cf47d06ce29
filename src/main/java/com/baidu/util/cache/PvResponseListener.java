package com.baidu.util.cache;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

final class PvResponseListener implements com.android.volley.Response.Listener {

    private PvReporter r;
    private ArrayList<String> sent;

    PvResponseListener(PvReporter r, ArrayList<String> sent) {
        this.r = r;
        this.sent = sent;
    }

    /**
     * On success the cached lines that this upload sent are dropped from the cache file; lines
     * appended since it was read stay. A failure to rewrite is only printed.
     */
    @Override
    public final void onResponse(Object response) {
        String message = " pv upload success " + (String) response;
        // drop the sent lines from local data
        try {
            ArrayList<String> rest = PvReporter.readLocalPvData();
            for (String line : sent) {
                rest.remove(line);
            }
            FileWriter fw = new FileWriter(new File(StatConfig.pvDataFile));
            fw.write("");
            fw.close();
            for (String line : rest) {
                r.storePvData(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
