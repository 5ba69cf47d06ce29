/*
 * Downloads a URL into a named file on external storage. It deletes any old copy, opens an HTTP
 * stream and hands that stream to LockDataStore to write, then reports the outcome as a
 * DownloadResult.
 */
package com.evsavel.duprivacylock.apps;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpFileDownloader {

	private URL url;

	public HttpFileDownloader() {
		url = null;
	}

	public final DownloadResult download(String urlAddr, String saveName) {
		DownloadResult result = new DownloadResult(this);
		InputStream inputStream = null;
		try {
			LockDataStore dataStore = new LockDataStore();
			dataStore.deleteFile(saveName);
			inputStream = openStream(urlAddr);
			result.file = dataStore.writeToFile(saveName, inputStream);
			// If openStream returned null, the read inside writeToFile fails and the file comes
			// back null, so status stays -1.
			if (result.file == null) {
				result.status = -1;
			} else {
				result.status = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Returns null instead of throwing when the URL is malformed or the connection fails. The
	 * parsed URL is also kept in the url field.
	 */
	private InputStream openStream(String urlAddr) {
		InputStream inputStream = null;
		try {
			url = new URL(urlAddr);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			inputStream = connection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

}
