/*
 * Runnable that downloads the page at a recommended item's tag URL, scans the HTML for a Play
 * Store link, caches that link in the owner under the item's package name and, when asked, passes
 * it to a callback on the given Handler. It sets the owner's loadingReferView flag before
 * fetching. If the request fails or the page holds no link, it posts the empty task at once and
 * the delayed task three seconds later on the same Handler.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.launcher.i18n.appstore.AppActionListener;
import com.baidu.launcher.i18n.appstore.AppCancelListener;
import com.baidu.launcher.i18n.appstore.AppResultListener;
import com.baidu.util.cache.PvAlarmScheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class PlayStoreLinkFetcher implements Runnable {
	private RecommendAppManager owner;
	private RecommendAppItem appInfo;
	private boolean postResult;
	private AppActionListener resultCallback;

	private Handler handler;
	private AppResultListener emptyTask;
	private AppCancelListener delayedTask;
	
	PlayStoreLinkFetcher(RecommendAppManager owner, RecommendAppItem appInfo, boolean postResult, Handler callbackHandler,
			AppActionListener resultCallback, AppResultListener emptyTask, AppCancelListener delayedTask) {
		this.owner = owner;
		this.appInfo = appInfo;
		this.postResult = postResult;

		this.handler = callbackHandler;
		this.resultCallback = resultCallback;
		this.emptyTask = emptyTask;
		this.delayedTask = delayedTask;
	}

	@Override
	public final void run() {
		String result = "";

		// Without an item or a tag URL there is nothing to fetch: it returns before setting
		// loadingReferView and posts neither task.
		if (this.appInfo == null
				|| (this.appInfo != null && TextUtils.isEmpty(this.appInfo
						.getTag()))) {
			return;
		}

		owner.loadingReferView = true;
		String playUrl = this.appInfo.getTag();
		HttpURLConnection connection = null;

		try {
			URL url = new URL(playUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.111 Safari/537.36");			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setReadTimeout(20 * 1000);
			connection.setConnectTimeout(20 * 1000);

			int responseCode = connection.getResponseCode();
			// A 302 response body is read as well as a 200 one; any other code leaves result empty
			// and leads to the empty-result tasks at the end.
			if(responseCode == HttpURLConnection.HTTP_OK || responseCode == 302){
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream pos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int readCount = 0;
				// Copies the body in 8 KB chunks until read signals the end of the stream.
				while ((readCount = is.read(buffer)) > 0) {
					pos.write(buffer, 0, readCount);
				}
				pos.flush();
				String htmlText = new String(pos.toByteArray());
				pos.close();
				is.close();
				if (!TextUtils.isEmpty(htmlText)) {
					// The Play Store link runs from its prefix up to the first ';' after it
					int sIndex = htmlText.indexOf("https://play.google.com/store/apps/");
					int eIndex = htmlText.indexOf(";", sIndex);
					// The prefix must sit after index 0 and be followed by a ';'. For
					// example, prefix at 40 and no ';' after it gives no link.
					if (eIndex > sIndex && sIndex > 0) {
						result = htmlText.substring(sIndex, eIndex);
						String packageName = new String(result);
						// The cache key is the item's package name, and the value is the extracted
						// link string.
						owner.cacheUrl(this.appInfo.getPackageName(), packageName);
						// The callback runs only if postResult was set and a Handler was given,
						// and then it runs on that Handler's thread.
						if(postResult && handler != null){
							resultCallback.setPackageName(packageName);
							handler.post(resultCallback);
						}
						// Reports a success event with the item's summary, package name and
						// tracking id.
						PvAlarmScheduler.getInstance().sendEvent("270006", appInfo.getSummary(), appInfo.getPackageName(), appInfo.getTrackingId(), "1");
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// An empty result, whether from an exception, a bad status or a page with no link, posts
		// the empty task now and the delayed task after 3000 ms. A found link posts neither.
		if (!TextUtils.isEmpty(result)){
		} else {
			if (handler != null){
		        handler.post(this.emptyTask);
		        handler.postDelayed(this.delayedTask, 3000L);
			}
        }
	}
}
