/*
 * Background job that encrypts a batch of MediaFile objects for EncryptSelectActivity and reports
 * the outcome. doInBackground handles files one by one, removing each from the grid adapter,
 * caching its thumbnail and passing it to FileProtector.protectFile, and returns how many it
 * handled. Whether the task ends normally or is cancelled, finishProgress dismisses the dialog,
 * fades the selected cells, schedules a DelayedToastTask for when the fade ends, then clears the
 * activity's task and dialog fields and saves the encrypted counts.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;

import java.util.Timer;

final class EncryptTask extends AsyncTask {
	private EncryptSelectActivity activity;
	private final ProgressDialog progressDialog;

	EncryptTask(EncryptSelectActivity activity, ProgressDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected final Object doInBackground(Object[] param) {
		MediaFile[] items = (MediaFile[]) param;
		int result = 0;
		for (MediaFile item : items) {
			// A finishing activity cancels the task so the next check stops the loop; files
			// already processed stay processed.
			if (activity.isFinishing()) {
				cancel(false);
			}
			if (isCancelled()) {
				Log.i("CustomGalleryActivity", "doInBackground : decrypt canncel by user");
				break;
			}
			Log.i("CustomGalleryActivity", "doInBackground, continue to encrypt file " + item.getPath());
			// Files are processed only in encrypt mode, yet the count grows in any mode.
			if (FileUtils2.isEncryptMode()) {
				activity.adapter.removeItem(item.getPath());
				MediaGridAdapter.cacheThumbnail(item.getPath());
				FileProtector.protectFile(activity, item);
			}
			result++;
		}
		Log.i("CustomGalleryActivity", "doInBackground: processed count : " + Integer.toString(result));
		return Integer.valueOf(result);
	}

	@Override
	protected final void onCancelled(Object result) {
		// On cancellation, result is the partial count that doInBackground returned.
		finishProgress((Integer) result);
	}

	@Override
	protected final void onPostExecute(Object result) {
		finishProgress((Integer) result);
	}

	private void finishProgress(Integer result) {
		super.onPostExecute(result);
		if (!activity.isFinishing()) {
			progressDialog.dismiss();
			Log.i("CustomGalleryActivity", "onPostExecute result : " + Integer.toString(result.intValue()));
			// True only on the cancellation path; it picks the cancelled-count message and is
			// passed on to DelayedToastTask.
			boolean confirmed = isCancelled();
			String message;
			if (confirmed) {
				message = String.format(activity.getString(2131427535), result);
				if (FileUtils2.isImageMode()) {
					DasManager.getInstance().increment(102029);
				} else {
					DasManager.getInstance().increment(102031);
				}
			} else {
				if (FileUtils2.isImageMode()) {
					message = String.format(activity.getString(2131427533), result);
				} else {
					message = String.format(activity.getString(2131427534), result);
				}
			}
			// fade out the selected cells, then show the result once the animation ends
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
			// The start time is taken once so the toast delay can subtract the time spent setting
			// up the fade.
			long startTime = AnimationUtils.currentAnimationTimeMillis();
			animation.setStartTime(startTime);
			for (int i = 0; i < activity.listView.getChildCount(); i++) {
				ItemViewHolder holder = (ItemViewHolder) activity.listView.getChildAt(i).getTag();
				// Only rows tagged with the media_item layout id hold cells to fade.
				if (holder.position == R.layout.media_item) {
					boolean ifInvalidate = false;
					for (int j = 0; j < activity.adapter.columns; j++) {
						if (holder.itemViews[j].getVisibility() == View.VISIBLE
								&& holder.iconViews[j].isSelected()) {
							holder.itemViews[j].setAnimation(animation);
							holder.itemViews[j].invalidate();
							ifInvalidate = true;
						}
					}

					if (ifInvalidate) {
						View view = (View) holder.itemViews[0].getParent();
						view.invalidate();
					}
				}
			}
			Timer timer = new Timer();
			// Delay is the fade duration minus elapsed setup time; e.g. a 300 ms fade with 20 ms
			// spent gives 280 ms.
			timer.schedule(new DelayedToastTask(activity, confirmed, message),
					startTime - AnimationUtils.currentAnimationTimeMillis() + animation.getDuration());
		}
		// Cleared even when the activity is finishing, which lets onEncryptClicked start a new
		// batch.
		activity.progressDialog = null;
		activity.encryptTask = null;
		FileUtils.saveEncryptedCounts(activity);
	}

}
