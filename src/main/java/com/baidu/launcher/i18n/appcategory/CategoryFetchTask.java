/*
 * Background job that runs only when v.d(context) returns true. It posts the non-system package
 * list to the category endpoint, waits up to three seconds for the reply, and stores each returned
 * package's category in CategoryStore. A RequestFuture serves as both listener and error listener
 * so the result can be read synchronously, which blocks the running thread; AppCategoryManager
 * therefore queues it through runInBackground. Every failure, including a timeout, is only logged,
 * and previously stored categories stay as they were.
 */
package com.baidu.launcher.i18n.appcategory;

import android.content.Context;
import android.support.v4.app.v;
import android.text.TextUtils;

import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.model.BdResultModel;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.DefaultLayoutHelper;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class CategoryFetchTask implements Runnable {
    private Context context;

    CategoryFetchTask(AppCategoryManager manager, Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (v.d(context)) {
            String url;
            String jsonString;
            List<String> lostAppPackages = DefaultLayoutHelper.getNonSystemPackages(context);
            //对每个应用进行类目分析
            AppCategoryManager manager = AppCategoryManager.getInstance();
            url = ApiUrls.getInstance().getAppCategoryUrl();
            RequestFuture<String> future = RequestFuture.newFuture();
            AppCategoryRequest request = new AppCategoryRequest(manager, 1, url, future, future, lostAppPackages);
            NetworkRequestManager.getInstance().addRequest(request, "AppCategoryManager");
            try {
                // Blocks until the response arrives, the request fails (ExecutionException), or
                // 3000 ms pass (TimeoutException).
                jsonString = (String) future.get(3000, TimeUnit.MILLISECONDS);
                if (!TextUtils.isEmpty(jsonString)) {
                    // The TypeToken subclass gives Gson the BdResultModel type to parse into.
                    BdResultModel model = new Gson().fromJson(jsonString, new ResultModelTypeToken(manager).getType());
                    // Stored only when the status is 0; each result key is saved as a package
                    // name, with its value as the category.
                    if (model != null && model.getStatus() == 0) {
                        for (String each : model.getResult().keySet()) {
                            String category = (String) model.getResult().get(each);
                            CategoryStore.getInstance().saveCategory(each, category);
                        }
                    }
                }
            } catch (InterruptedException e) {
                ErrorLogger.logErrorThrowable("AppCategoryManager", e);
            } catch (ExecutionException e) {
                ErrorLogger.logErrorThrowable("AppCategoryManager", e);
            } catch (TimeoutException e) {
                ErrorLogger.logErrorWithTagThrowable("AppCategoryManager", "网络超时", e);
            } catch (Exception e) {
                ErrorLogger.logErrorThrowable("AppCategoryManager", e);
            }
        }
    }
}
