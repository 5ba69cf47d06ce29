// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: what a placement's
// controller does.
package com.duapps.ad;

public interface IDuAdController {

    void load();

    void fill();

    void destroy();

    void clearCache();
}
