/*
 * Grid screen for choosing photos or videos to encrypt. onCreate sets the static FileUtils2 mode
 * to ENCRYPT, picks the media config and title from the launching intent's action, then builds the
 * grid, and updateSelectionUi enables or disables the action, preview and select-all controls by
 * selection count. onEncryptClicked turns the selection into MediaFile objects and runs an
 * EncryptTask on FileProtector.executor behind a non-cancelable progress dialog. onPreviewClicked
 * sends the selected ids that still exist, newest first, to a preview activity. progressDialog and
 * encryptTask are shared with EncryptTask, which clears both when it finishes.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.StatsReporter;

import java.util.ArrayList;
import java.util.Collections;

public class EncryptSelectActivity extends MediaGridActivity {
	/**
	 * Non-null while a batch runs; onEncryptClicked uses it to refuse a second batch, and
	 * EncryptTask sets it back to null.
	 */
	ProgressDialog progressDialog;
	EncryptTask encryptTask;
	View footerView;
	/**
	 * Also read by DelayedToastTask for the one-time guide flag.
	 */
	SharedPreferences prefs;
	private View actionView;
	private TextView actionText;
	/**
	 * Set only for the all-videos action; it changes which counters are bumped and is passed on to
	 * the preview screen.
	 */
	private boolean noVerifyPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_encrypt);
		footerView = findViewById(R.id.lowerbar);
		prefs = getSharedPreferences("privacyLock", Context.MODE_PRIVATE);

		// FileUtils2.mode and config are static, so they stay as set here for EncryptTask and the
		// other classes that query FileUtils2.
		FileUtils2.mode = CryptMode.ENCRYPT;
		if ("com.evsavel.duprivacylock.allvideos".equals(getIntent().getAction())) {
			DasManager.getInstance().increment(108202);
			FileUtils2.config = new VideoMedia();
			this.noVerifyPassword = true;
			this.showSelectAll = false;
			findViewById(R.id.temp_tip).setVisibility(View.GONE);
			findViewById(R.id.btn_make_video).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.select_title)).setText(R.string.videos);
		} else if ("com.evsavel.duprivacylock.allimages".equals(getIntent().getAction())) {
			FileUtils2.config = new ImageMediaConfig();
			this.showSelectAll = false;
			((TextView) findViewById(R.id.select_title)).setText(R.string.tab_photo);
		} else {
			TextView titleTextView = (TextView) findViewById(R.id.select_title);
			if (FileUtils2.isImageMode()) {
				titleTextView.setText(getString(R.string.tab_photo));
			} else {
				titleTextView.setText(getString(R.string.tab_video));
			}
		}
		actionView = findViewById(R.id.right_button);
		actionText = (TextView) findViewById(R.id.right_button_text);

		super.setupGrid();
		adapter.loaded = true;

	}

	@Override
	protected void onDestroy() {
		// Cancelling without interrupt lets doInBackground stop at its next per-file check, which
		// also checks isFinishing itself.
		if (encryptTask != null) {
			encryptTask.cancel(false);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected final void setupGrid() {
		super.setupGrid();
	}

	@Override
	public final void updateSelectionUi() {
		super.updateSelectionUi();
		TextView emptyTextView = (TextView) findViewById(R.id.tip_no_info);
		if (adapter.isEmpty()) {
			findViewById(R.id.v_title_line).setVisibility(View.INVISIBLE);
			if (FileUtils2.isImageMode()) {
				emptyTextView.setText(getResources().getString(R.string.choose_nophoto));
			} else {
				emptyTextView.setText(getResources().getString(R.string.choose_novideo));
			}
		} else {
			findViewById(R.id.v_title_line).setVisibility(View.VISIBLE);
		}
		// With nothing selected, select-all, preview and the action button are all disabled, so
		// encrypt and preview need at least one selected item.
		if (adapter.selectedItems.size() > 0) {
			adapter.selectAllView.setEnabled(true);
			View previewButton = findViewById(R.id.preview_button);
			previewButton.setEnabled(true);
			actionView.setEnabled(true);
			actionText.setEnabled(true);
		} else {
			adapter.selectAllView.setEnabled(false);
			View previewButton = findViewById(R.id.preview_button);
			previewButton.setEnabled(false);
			actionView.setEnabled(false);
			actionText.setEnabled(false);
		}
	}

	public void onEncryptClicked(View view) {
		// Ignores the click while a batch is running, because progressDialog is cleared only when
		// EncryptTask finishes.
		if (this.progressDialog == null) {
			SparseArray<MediaItem> selectedItems = adapter.selectedItems;
			// Only counters are bumped here; any other media type records nothing.
			switch (FileUtils2.config.type) {
			case IMAGE:
				DasManager.getInstance().increment(102008);
				StatsReporter.getInstance().report("310004", "0");
				break;
			case VIDEO:
				if (noVerifyPassword) {
					DasManager.getInstance().increment(108203);
				} else {
					DasManager.getInstance().increment(102020);
				}
				StatsReporter.getInstance().report("310005", "0");
				break;
			default:
			}
			// One MediaFile per selected entry, in SparseArray key order.
			MediaFile[] items = new MediaFile[selectedItems.size()];
			for (int i = 0; i < selectedItems.size(); i++) {
				MediaItem item = selectedItems.valueAt(i);
				items[i] = new MediaFile(this, item.id);
			}
			this.progressDialog = new TextSizeProgressDialog2(this, this, 2131361819);
			this.progressDialog.setMessage(getString(R.string.processing));
			this.encryptTask = new EncryptTask(this, this.progressDialog);
			EncryptTask encryptTask = this.encryptTask;
			encryptTask.executeOnExecutor(FileProtector.executor, items);
			this.progressDialog.setCanceledOnTouchOutside(false);
			// Back and outside taps cannot close the dialog, so its Cancel button is the only way
			// to stop the batch from it.
			this.progressDialog.setCancelable(false);
			this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
					(new CancelClickListener(this, encryptTask)));
			this.progressDialog.show();
		}
	}

	public void onPreviewClicked(View view) {
		ArrayList<MediaItem> items = new ArrayList<MediaItem>(adapter.selectedItems.size());
		// Walks the selection from the last index down and drops ids the media source no longer
		// returns; the order does not matter because the list is sorted next.
		for (int i = adapter.selectedItems.size() - 1; i >= 0; i--) {
			MediaItem item = adapter.mediaSource.getItem(adapter.selectedItems.valueAt(i).id);
			if (item != null) {
				items.add(item);
			}
		}

		if (items.isEmpty()) {
			// If none of the selected items still exist, the grid is cleaned up instead of opening
			// an empty preview.
			removeMissingItems();
		} else {
			// Newest first, with ties broken by larger id; e.g. items (date 100, id 9) and (date
			// 200, id 5) sort as id 5, then id 9.
			Collections.sort(items, new EntryComparator(this));
			Intent intent;
			if (FileUtils2.isImageMode()) {
				DasManager.getInstance().increment(102028);
			} else {
				if (noVerifyPassword) {
					DasManager.getInstance().increment(108204);
				} else {
					DasManager.getInstance().increment(102033);
				}
			}
			int[] ids = new int[items.size()];
			for (int i = 0; i < items.size(); i++) {
				ids[i] = items.get(i).id;
			}
			if (FileUtils2.isImageMode()) {
				intent = new Intent(this, GallerySelectedPreviewActivity.class);
			} else {
				intent = new Intent(this, GalleryVideoSelectedPreviewActivity.class);
			}
			// The same sorted id array goes under both "IDs" and "selectedIDs", and enums travel
			// as ordinals, so the receiver must use the same enum order to decode them.
			intent.putExtra("IDs", ids);
			intent.putExtra("requestCode", 103);
			intent.putExtra("selectedIDs", ids);
			intent.putExtra("action", CryptMode.ENCRYPT.ordinal());
			intent.putExtra("media", FileUtils2.config.type.ordinal());
			intent.putExtra("noVerifyPassword", this.noVerifyPassword);
			startActivityForResult(intent, 103);
		}
	}

}
