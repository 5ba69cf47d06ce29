/*
 * Previews the media picked in the gallery grid and starts encrypting it. onEncryptClicked
 * resolves the adapter's selected ids into MediaFile objects, shows a progress dialog that can be
 * cancelled, and runs a GalleryFileTask on FileProtector.executor. showResultAndFinish reports the
 * count in a centered custom toast and closes the screen. onResume removes ids the loader no
 * longer resolves, keeping adapter.ids and adapter.selectedIds in step, and leaves through
 * finishWithSelection once nothing remains.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StatsReporter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * show selected images in real encryption mode
 */
public class GallerySelectedPreviewActivity extends ImageViewerActivity {

	TextView titleView;
	/**
	 * Holds the action bar title's text as it was read from the inflated layout in onCreate.
	 */
	String titleFormat;

	/**
	 * shows a result toast with the given count, then finishes with RESULT_OK
	 */
	static void showResultAndFinish(GallerySelectedPreviewActivity activity,
			boolean cancelled, int count) {
		// The cancelled flag only picks which string resource is formatted; both get the same
		// count, and the result is parsed as HTML before it is shown.
		String message = cancelled ? String.format(activity.getString(2131427535), count)
				: String.format(activity.getString(2131427533), count);
		Toast toast = new Toast(activity);
		toast.setDuration(Toast.LENGTH_SHORT);
		View layout = activity.getLayoutInflater().inflate(2130968661,
				(ViewGroup) activity.findViewById(2131623953));
		((TextView) layout.findViewById(2131624292)).setText(Html.fromHtml(message));
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// RESULT_OK is set whether or not the run was cancelled.
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		initViews();

		titleView = (TextView) findViewById(R.id.action_bar_title);
		// This must run after setContentView, because the title view comes from the inflated
		// layout.
		titleFormat = titleView.getText().toString();
		viewPager.setOnPageChangeListener(new GalleryPageListener(this));
	}

	@Override
	public void onSelectClicked(View v) {
		super.onSelectClicked(v);
	}

	/**
	 * handler to encrypt button
	 * 
	 * @param v
	 */
	public void onEncryptClicked(View v) {
		// The array is sized for every selected id, so slots for ids the loader cannot resolve
		// stay null until the trim below.
		MediaFile[] files = new MediaFile[adapter.selectedIds.size()];

		// Usage counters are bumped per media type; any other type counts nothing.
		switch (FileUtils2.config.type) {
		case IMAGE:
			DasManager.getInstance().increment(102008);
			StatsReporter.getInstance().report("310004", "1");
			break;
		case VIDEO:
			DasManager.getInstance().increment(102020);
			StatsReporter.getInstance().report("310005", "1");
			break;
		default:
			break;
		}

		int index = 0;
		for (int i : adapter.selectedIds) {
			MediaItem item = adapter.loader.getItem(i);
			if (item == null)
				continue;

			files[index] = new MediaFile(this, item.id);
			++index;
		}
		// Example: with three selected ids and one unresolved item, index ends at 2, so the array
		// is cut to length 2 and the task gets no null entries.
		if (index != adapter.selectedIds.size()) {
			files = Arrays.copyOf(files, index);
		}

		ProgressDialog progress = new GalleryProgressDialog(this, this,
				R.style.Theme_M_ProgressDialog);
		progress.setMessage(getString(R.string.message_encrypting));
		progress.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(2131427343),
				new GalleryDismissClickListener(this));

		// The dismiss listener is handed the task, so dismissing the dialog can reach the running
		// task.
		GalleryFileTask task = new GalleryFileTask(this, progress);
		progress.setOnDismissListener(new GalleryCancelOnDismissListener(this,
				task));
		progress.setCanceledOnTouchOutside(false);
		progress.show();

		// The trimmed array becomes the task's arguments, and the task runs on the shared
		// FileProtector.executor.
		task.executeOnExecutor(FileProtector.executor, files);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The loops work on a list copy, so the adapter only sees the result after the final
		// length check.
		ArrayList<Integer> remainings = FileUtils2.toList(adapter.ids);
		int pos = viewPager.getCurrentItem();
		int next = pos;

		// check from current item, to the end first
		while (pos < remainings.size()) {
			MediaItem item = adapter.loader.getItem(remainings.get(pos));
			if (item != null)
				break;

			adapter.selectedIds.remove(new Integer(remainings.get(pos)));
			remainings.remove(pos);
			pos = next;
		}

		// This branch runs only when every id from the current position to the end was dropped.
		// Example: for [5,6,7] with 6 and 7 gone, the list is [5] and pos is 1, so next starts at
		// 0 and 5 resolves.
		if (pos == remainings.size()) {
			next = remainings.size() - 1;
			// check from end to the current position
			while (next >= 0) {
				MediaItem item = adapter.loader.getItem(remainings.get(next));
				if (item != null)
					break;

				adapter.selectedIds.remove(new Integer(remainings.get(next)));
				remainings.remove(next);
				--next;
			}
		}
		// When something remains, the adapter is given new ids and refreshed only if an id was
		// actually dropped.
		if (remainings.isEmpty()) {
			adapter.selectedIds.clear();
			finishWithSelection();
		} else if (remainings.size() != adapter.ids.length) {
			adapter.ids = FileUtils2.toIntArray(remainings);
			adapter.notifyDataSetChanged();
		}
	}
}
