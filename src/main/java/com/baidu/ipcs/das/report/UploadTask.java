/*
 * Runs one upload on the FileUploader's worker thread. It passes the BaseActionStore packet and
 * the public key to v.d, sends the result in up to two attempts and reports the outcome through
 * the uploader's callback. Without a public key nothing is sent and no callback fires.
 */
package com.baidu.ipcs.das.report;

import android.support.v4.app.v;

import java.net.HttpURLConnection;

/**
 * \file UploadTask.java
 * \brief Runnable Upload Task
 * \class UploadTask
 * \brief Runnable Upload Task
 *
 */
final class UploadTask implements Runnable {
	private final BaseActionStore dataSource;
	private FileUploader uploader;
	private final String url;
	
	UploadTask(FileUploader uploader, final BaseActionStore ds, final String url) {
		this.uploader = uploader;
		this.dataSource = ds;
		this.url = url;
	}

	public final void run() {
		if(this.uploader.callback != null) {
			
		}
		
		if(this.uploader.pubKey != null) {
			byte[] data = v.d(dataSource.buildPacket(), this.uploader.pubKey);
			if(data != null) {
				int cnt = 1;
				int ret = HttpURLConnection.HTTP_OK;
				// cnt takes the values 1 and 2, so uploadFile runs at most twice, and every failed
				// attempt, the last included, is followed by a 5 s sleep.
				while(cnt++ <= 2) {
					ret = this.uploader.uploadFile(this.url, data);
					if(ret == HttpURLConnection.HTTP_OK || ret == HttpURLConnection.HTTP_NOT_FOUND) {
						break;
					}
					try {
						Thread.sleep(5*1000);
					} catch (Exception e) {} 
				}
				if(this.uploader.callback != null) {
					if(ret == HttpURLConnection.HTTP_OK || ret == HttpURLConnection.HTTP_NOT_FOUND) {
						v.c(this.uploader.context, this.uploader.fileName);
						this.uploader.callback.onSuccess();
					} else {
						this.uploader.callback.onFailure();
					}
				}
			} else if(this.uploader.callback != null){
				this.uploader.callback.onReadFailed();//读取失败
			}
		}
	}
}
