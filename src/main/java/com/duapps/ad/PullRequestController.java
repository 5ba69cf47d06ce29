/*
 * Process-wide registry that creates and reuses one ad controller per placement id, holding only
 * the application context.
 */
package com.duapps.ad;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PullRequestController {

    private static PullRequestController instance;

    private Context context;
    /**
     * Compound steps (check-then-put, iteration) also lock this map explicitly, because a
     * synchronized map only locks single calls.
     */
    private Map<Integer, IDuAdController> controllers = Collections
            .synchronizedMap(new HashMap<Integer, IDuAdController>());

    private PullRequestController(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used, and it is reduced to its application context.
     */
    public static PullRequestController getInstance(Context context) {

        synchronized (PullRequestController.class) {
            if (instance == null) {
                instance = new PullRequestController(context.getApplicationContext());
            }
        }

        return instance;
    }

    public void clearCache() {
        synchronized (controllers) {

            // Destroys each controller before dropping it, so running poll loops are told to stop.
            for (Map.Entry<Integer, IDuAdController> entry : controllers.entrySet()) {
                entry.getValue().destroy();
            }
            controllers.clear();
        }
    }

    /**
     * The timeout only matters when a controller is first created; later calls for the same
     * placement get the existing one unchanged.
     */
    public IDuAdController getPullController(int placementId, int timeout) {
        synchronized (controllers) {
            IDuAdController controller;
            if (controllers.containsKey(placementId)) {
                controller = controllers.get(placementId);
            } else {
                controller = new ChannelAdController(context, placementId, timeout);
                controllers.put(placementId, controller);
            }
            return controller;
        }
    }

    public void remove(int placementId) {
        synchronized (controllers) {
            // Removes the mapping without calling destroy() on the controller.
            controllers.remove(placementId);
        }
    }
}
