/*
 * Runnable that requests one project from a URL through ToolboxRequestHelper and reports the
 * outcome to a ResponseCallback. Status 200 or 304 is success, any other status is failure, and
 * any thrown exception goes to onError.
 */
package com.daldato.common.dufamily;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

final class ProjectRequestTask implements Runnable {

	private long projectId;
	private URL url;
	private ResponseCallback callback;

	ProjectRequestTask(long projectId, URL url, ResponseCallback callback) {
		this.projectId = projectId;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			ProjectResponse projectResp = new ProjectResponse();
			List projects = new ArrayList<>();
			projects.add(ToolboxRequestHelper.buildProjectParam(projectId));
			int pStatus = ToolboxRequestHelper.extract(url, projects, projectResp, 1);

			if (HttpURLConnection.HTTP_OK == pStatus
					|| HttpURLConnection.HTTP_NOT_MODIFIED == pStatus) {
				callback.onSuccess(pStatus, projectResp);
			} else {
				final String errorMsg;
				// Without an error object the message is NETWORK_FAIL. Otherwise the object's msg
				// field is used, which optString turns into an empty string when absent.
				if (projectResp.error == null) {
					errorMsg = "NETWORK_FAIL";
				} else {
					errorMsg = projectResp.error.optString("msg");
				}
				callback.onFailure(errorMsg);
			}
		} catch (Exception e) {
			callback.onError(e);
			DuLog.debugWithThrowable("ToolboxRequestHelper",
					"failed to get project", e);
		}
	}

}
