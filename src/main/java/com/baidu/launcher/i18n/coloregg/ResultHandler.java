/*
 * Runs the result view's content steps on the main looper, keyed by message number. Message 1
 * shows an ad or wallpaper, 2 reports a network failure, 3 loads the first content, 4 tries the
 * ad, and 5 to 7 switch content.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.util.ToastHelper;
import com.baidu.util.cache.PvAlarmScheduler;

final class ResultHandler extends Handler {

	private ColorEggResultView view;

	ResultHandler(ColorEggResultView view, Looper mainLooper) {
		super(mainLooper);
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.showAdOrWallpaper();
			break;
		case 4:
			// The flag is on only around this showAd call and is reset afterward, whether or not
			// the ad showed.
			view.adContainer.setIgnoreAccountShowTime(true);
			if (view.adContainer.showAd("10328", "1006")) {
				view.adContainer.setVisibility(View.VISIBLE);
				view.adParent.setVisibility(View.VISIBLE);
				// On success, the ad replaces the wallpaper and news, and the news views are
				// dropped.
				view.wallpaperView.setVisibility(View.GONE);
				view.newsContainer.setVisibility(View.GONE);
				view.newsContainer.removeAllViews();
			}
			view.adContainer.setIgnoreAccountShowTime(false);

			// The event is sent after every ad attempt, shown or not; message 2 sends the same
			// event with "2".
			PvAlarmScheduler.getInstance().sendEvent("300003", "1",
					android.support.v4.app.v.m());
			break;
		case 3:
			// On the first load, news is fetched instead of the ad.
			if (view.firstLoad) {
				view.loadWallpaperCat(false);
				ColorEggApi.fetchNews(view, -1, "-1");
			} else {
				view.switchContent();
			}
			break;
		case 2:
			ToastHelper.showLongToast(R.string.coloregg_failed_network);
			PvAlarmScheduler.getInstance().sendEvent("300003", "2",
					android.support.v4.app.v.m());
			break;
		// Numbers not listed fall through and are ignored.
		case 5:
		case 6:
		case 7:
			view.switchContent();
			break;
		}
	}

}
