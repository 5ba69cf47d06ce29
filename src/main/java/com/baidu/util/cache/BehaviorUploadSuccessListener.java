/*
 * After the server accepts a behavior upload, empties the local event file, whose contents were
 * part of that upload. It then sets storedCount to 0 and clears uploading so recordEvent can start
 * the next batch.
 */
package com.baidu.util.cache;

import java.io.File;
import java.io.FileWriter;

final class BehaviorUploadSuccessListener implements com.android.volley.Response.Listener {
    
    private BehaviorStatsManager manager;
    
    BehaviorUploadSuccessListener(BehaviorStatsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object response) {
        try {
            FileWriter writer = new FileWriter(
                    new File(StatConfig.userDataFile));
            writer.write("");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.storedCount = 0;
        manager.uploading = false;
    }
}
