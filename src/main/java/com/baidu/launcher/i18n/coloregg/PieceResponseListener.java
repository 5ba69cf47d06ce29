/*
 * Parses the meme-list reply, where status "s" and data "d" sit at the top level. It hands the
 * callback a PieceInfoWrapper built from d, or null.
 */
package com.baidu.launcher.i18n.coloregg;

import com.android.volley.Response;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class PieceResponseListener implements Response.Listener {

    private PieceCallback callback;

    PieceResponseListener(PieceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        PieceInfoWrapper info = null;
        if (TextUtils.isEmpty(result) == false) {
            try {
                Gson gson = new Gson();
                JsonObject parentObj = new JsonParser().parse(result).getAsJsonObject();
                // Status "1" means success; any other value leaves info null.
                boolean status = parentObj.get("s").getAsString().equals("1");
                if (status) {
                    info = gson.fromJson(parentObj.get("d"), PieceInfoWrapper.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (callback != null) {
                    callback.onPieceLoaded(info);
                }
            }
        } else {
            if (callback != null) {
                callback.onPieceLoaded(null);
            }
        }
    }

}
