// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the answer of an ad server
// request.
package com.duapps.ad.base;

interface DataCallback {

    void onStart();

    void onSuccess(int httpCode, Object data);

    void onFailure(int httpCode, String error);
}
