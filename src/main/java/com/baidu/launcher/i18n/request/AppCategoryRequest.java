/*
 * Fetches category labels for a list of packages from the app category API. requestAppCategories
 * builds a request object, attaches an AppCategoryResultHandler and queues a POST. Success is
 * routed to parseResponse and errors to handleError, and both report through the same handler, so
 * the caller's Handler gets its message from either server data or the local fallback.
 */
package com.baidu.launcher.i18n.request;

import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.model.BdResultModel;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;
import com.google.gson.Gson;

import java.util.List;

/**
 * 获取应用分类请求
 *
 */
public final class AppCategoryRequest {
	
	/**
	 * Set only in requestAppCategories, before the request is queued; while it is null, results
	 * and errors reach no caller.
	 */
	private AppCategoryResultHandler resultHandler;
	
	
	// 解析返回结果
	public final void parseResponse(String result) {
		try {
			Gson gson = new Gson();
			BdResultModel resultModel = gson.fromJson(result, 
					new AppCategoryResultType(this).getType());
			if (resultHandler != null) {
				resultHandler.deliverResult(resultModel);
			}
		} catch (Exception e) {
		    e.printStackTrace();
			// A parse failure is only printed: neither deliverResult nor deliverFallback runs, so
			// the caller's Handler gets no message for this request.
			return;
		}
	}
	
	// 获取API请求错误的处理
	public final void handleError(VolleyError error) {
		ErrorLogger.logErrorWithTagThrowable("AppCategoryRequest",
				error.getMessage(), error);
		
		if (resultHandler != null) {
			resultHandler.deliverFallback();
		}
	}
	
	/**
	 * Submits an API request to get application categories.
	 * @param packageNames List of installed packages to get categories for.
	 * @param handler Handler to send the data to UI thread.
	 * @param reqCode Integer code for completion callback.
	 */
	public static void requestAppCategories(List<String> packageNames, Handler handler, int reqCode) {
		AppCategoryRequest request = new AppCategoryRequest();
        request.resultHandler = new AppCategoryResultHandler(packageNames, handler, reqCode);
        
        LauncherApplication.getAppContext();
        // 获取API请求URL
        String url = ApiUrls.getInstance().getAppCategoryUrl();
        // The retry policy set below allows 2000 ms with zero retries, so a slow server quickly
        // leads to handleError and the local fallback.
        StringRequest postRequest = new AppCategoryPostRequest(
                request, 1, url, 
                new AppCategoryResponseListener(request),
                new AppCategoryErrorListener(request),
                packageNames);
        // 设置超时时间为2秒
        postRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 0f));
        
        // 执行API请求
        NetworkRequestManager.getInstance().addRequest(postRequest, 
                "AppCategoryRequest");
	}
	
}
