package com.baidu.ipcs.das.report;

/**
 * \file UploadCallback.java
 * \brief UploadCallback
 */
public interface UploadCallback {

	/**
	 * Called on the upload executor thread, not the caller's thread.
	 */
	void onSuccess();
	void onFailure();
	void onReadFailed();
}
