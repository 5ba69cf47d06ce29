/*
 * Runs on a worker thread to request project data for one projectId from the given URL and reports
 * the outcome through the RequestCallback.
 */
package com.duapps.ad.base;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求project接口线程
 */
final class ProjectRequestTask implements Runnable {
    private long projectId;
    private URL url;
    private RequestCallback callback;

    ProjectRequestTask(long projectId, URL url, RequestCallback cb) {
        this.projectId = projectId;
        this.url = url;
        this.callback = cb;
    }

    @Override
    public final void run() {
        try {
            ProjectHttpHelper.ProjectResponse projectResponse = new ProjectHttpHelper.ProjectResponse();
            List params = new ArrayList<>();
            params.add(ProjectHttpHelper.buildProjectParam(projectId));
            int code = ProjectHttpHelper.executeRequest(url, params, projectResponse, 1);
            // Both 200 and 304 count as success; any other code becomes a failure carrying the
            // response JSON's msg field, or NETWORK_FAIL when no JSON was parsed.
            if (HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_NOT_MODIFIED == code) {
                callback.onSuccess(code, projectResponse);
            } else {
                callback.onFailure(code, null != projectResponse.json ? projectResponse.json.optString("msg") : "NETWORK_FAIL");
            }
        } catch (Exception e) {
            callback.onError(e);
            AdLogger.logError("ToolboxRequestHelper", "failed to get project", e);
        }
    }
}
