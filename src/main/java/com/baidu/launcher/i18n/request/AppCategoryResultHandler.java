/*
 * Saves app categories into CategoryStore, taken either from the server result or from the local
 * CategoryDatabase. It then sends the caller a message whose what is the request code and whose
 * obj is the original package list. Both paths end with the same message.
 */
package com.baidu.launcher.i18n.request;

import android.os.Handler;

import com.baidu.launcher.i18n.appcategory.CategoryDatabase;
import com.baidu.launcher.i18n.appcategory.CategoryStore;
import com.baidu.launcher.i18n.model.BdResultModel;
import com.duapps.dulauncher.DefaultLayoutHelper;

import java.util.List;

/**
 * Result handler to handle the result from API call or fallback strategy.
 */
public class AppCategoryResultHandler {

    final List packageNames;
    final Handler handler;
    final int what;

    AppCategoryResultHandler(List packageNames, Handler handler, int what) {
        this.packageNames = packageNames;
        this.handler = handler;
        this.what = what;
    }

    /**
     * Deliver the result from API call to caller.
     */
    public void deliverResult(BdResultModel model) {
        // A null model or any status other than 0 counts as failure and switches to the fallback.
        // Example: status 0 with result {"com.a":"3"} stores "3" for com.a.
        if (model == null || model.getStatus() != 0) {
            deliverFallback();
            return;
        }

        for (String key : model.getResult().keySet()) {
            String category = (String) model.getResult().get(key);
            CategoryStore.getInstance().saveCategory(key, category);
        }

        // Deliver back to caller
        if (handler != null) {
            handler.obtainMessage(what, packageNames).sendToTarget();
        }
    }

    /**
     * Deliver fallback result to caller if no result is available from online API.
     */
    public void deliverFallback() {
        for (String packageName : (List<String>)packageNames) {
            int category = CategoryDatabase.getInstance().getCategory(packageName);
            // Only categories that DefaultLayoutHelper accepts as valid groups are stored; other
            // packages get nothing stored but still stay in the list that is sent.
            if (DefaultLayoutHelper.isValidGroup(category)) {
                CategoryStore.getInstance().saveCategory(packageName, String.valueOf(category));
            }
        }

        // Deliver back to caller
        if (handler != null) {
            handler.obtainMessage(what, packageNames).sendToTarget();
        }
    }
}
