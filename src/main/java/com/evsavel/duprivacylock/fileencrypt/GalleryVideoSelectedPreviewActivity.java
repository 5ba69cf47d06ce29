/*
 * Previews the videos picked in the gallery grid, letting the user delete one from the preview or
 * encrypt the selection. Encryption follows the image preview's path: selected ids resolve through
 * adapter.source into MediaFile objects, a progress dialog that can be cancelled is shown, and a
 * GalleryVideoFileTask runs them on FileProtector.executor. showResultAndFinish then reports the
 * count and leaves through finishWithSelection. The noVerifyPassword intent extra only changes
 * which usage counters are bumped. onResume drops ids the source no longer resolves and removeItem
 * drops one id; both keep adapter.ids, selectedIds and the views in step.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * show selected videos in real encryption mode
 */
public class GalleryVideoSelectedPreviewActivity extends VideoViewerActivity {
	TextView titleView;
	String titleFormat;
	/**
	 * This value is read once from the launching intent in onCreate.
	 */
	private boolean noVerifyPassword;

	/**
	 * shows a result toast with the given count, then finishes with result -1
	 */
	static void showResultAndFinish(GalleryVideoSelectedPreviewActivity activity,
			boolean cancelled, int count) {
		// The cancelled flag only picks the string resource; both strings are formatted with the
		// same count and rendered as HTML.
		String message = cancelled ? String.format(activity.getString(2131427535), count)
				: String.format(activity.getString(2131427534), count);
		Toast toast = new Toast(activity);
		toast.setDuration(Toast.LENGTH_SHORT);
		View layout = activity.getLayoutInflater().inflate(2130968661,
				(ViewGroup) activity.findViewById(2131623953));
		((TextView) layout.findViewById(2131624292)).setText(Html.fromHtml(message));
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// The value -1 equals Activity.RESULT_OK; it is stored in the inherited resultCode for
		// both cancelled and completed runs.
		activity.resultCode = -1;
		activity.finishWithSelection();
	}

	@Override
	public void onPlayClicked(View v) { 
		DasManager.getInstance().increment(102040);
		super.onPlayClicked(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// super.onCreate may already have finished the activity. In that case no layout is set,
		// and titleView, titleFormat and noVerifyPassword keep their defaults.
		if (!isFinishing()) {
			setContentView(R.layout.activity_video_gallery);
			Intent i = getIntent();
			// The value falls back to false when the extra is absent.
			noVerifyPassword = i.getBooleanExtra("noVerifyPassword", false);
			setupViews(savedInstanceState);
			titleView = (TextView) findViewById(R.id.action_bar_title);
			titleFormat = titleView.getText().toString();
			viewPager.setOnPageChangeListener(new VideoPageListener(this)); 
		}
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
		// The array is sized for every selected id; slots for unresolved items stay null until the
		// trim below.
		MediaFile[] files = new MediaFile[adapter.selectedIds.size()];

		switch (FileUtils2.config.type) {
		case IMAGE:
			DasManager.getInstance().increment(102008);
			StatsReporter.getInstance().report("310004", "1");
			break;
		case VIDEO:
			// Encrypting video bumps a different counter when the screen was opened with
			// noVerifyPassword.
			if (noVerifyPassword) {
				DasManager.getInstance().increment(108206);
			} else {
				DasManager.getInstance().increment(102020);
			}

			StatsReporter.getInstance().report("310005", "1");
			break;
		default:
			break;
		}

		int index = 0;
		for (int i : adapter.selectedIds) {
			MediaItem item = adapter.source.getItem(i);
			if (item == null)
				continue;

			files[index] = new MediaFile(this, item.id);
			++index;
		}
		// Example: if one of three selected items no longer resolves, index is 2 and the task
		// receives a two-element array with no nulls.
		if (index != adapter.selectedIds.size()) {
			files = Arrays.copyOf(files, index);
		}

		ProgressDialog progress = new GalleryVideoProgressDialog(this, this,
				R.style.Theme_M_ProgressDialog);
		progress.setMessage(getString(R.string.message_encrypting));
		progress.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(2131427343),
				new GalleryVideoDismissClickListener(this));

		GalleryVideoFileTask task = new GalleryVideoFileTask(this, progress);
		// The dismiss listener gets the task, so closing the dialog can reach the running
		// encryption.
		progress.setOnDismissListener(new GalleryVideoCancelOnDismissListener(this,
				task));
		progress.setCanceledOnTouchOutside(false);
		progress.show();

		task.executeOnExecutor(FileProtector.executor, files);
	}

	/**
	 * removes the given id from the shown items
	 * 
	 * @param index
	 * @return the number of items left
	 */
	final int removeItem(int index) {
		// The id must occur exactly once in adapter.ids, because the new array is one slot
		// shorter. Slots fill from the back, which keeps the order: for ids [4,9,2] and id 9,
		// newLength is 2, slot 1 gets 2 and slot 0 gets 4, giving [4,2].
		int newLength = adapter.ids.length - 1, newIndex = newLength - 1;
		int[] selections = new int[newLength];
		for (int i = adapter.ids.length - 1; i >= 0; --i) {
			if (adapter.ids[i] == index) {
				continue;
			}
			selections[newIndex--] = adapter.ids[i];
		}
		adapter.ids = selections;
		adapter.selectedIds.remove(index);
		adapter.notifyDataSetChanged();
		// The counter shows the selection size through the inherited counterFormat.
		counterView.setText(String.format(counterFormat, adapter.selectedIds.size()));
		return selections.length;
	}

	public void onDeleteClicked(View v) {
		// Only this launch flag bumps a counter here; the delete dialog is shown either way, and
		// ConfirmClickListener2 handles its answer.
		if (noVerifyPassword) {
			DasManager.getInstance().increment(108205);
		}
		ChoiceDialog deleteDialog = new ChoiceDialog(this);
		deleteDialog.setClickListener(new ConfirmClickListener2(this,
				deleteDialog));
		deleteDialog.show();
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
			MediaItem item = adapter.source.getItem(remainings.get(pos));
			if (item != null)
				break;

			adapter.selectedIds.remove(new Integer(remainings.get(pos)));
			remainings.remove(pos);
			pos = next;
		}

		// This is reached only when everything from the current position to the end was dropped;
		// the scan then walks backward from the new end.
		if (pos == remainings.size()) {
			next = remainings.size() - 1;
			// check from end to the current position
			while (next >= 0) {
				MediaItem item = adapter.source.getItem(remainings.get(next));
				if (item != null)
					break;

				adapter.selectedIds.remove(new Integer(remainings.get(next)));
				remainings.remove(next);
				--next;
			}
		}
		// Emptying the selection before finishWithSelection leaves nothing selected to report
		// back.
		if (remainings.isEmpty()) {
			adapter.selectedIds.clear();
			finishWithSelection();
		} else if (remainings.size() != adapter.ids.length) {
			adapter.ids = FileUtils2.toIntArray(remainings);
			adapter.notifyDataSetChanged();
		}
	}
}
