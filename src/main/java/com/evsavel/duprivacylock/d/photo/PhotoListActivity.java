/*
 * Lists the stored photos newest first and lets the user pick which ones to delete. loadPhotos
 * builds the cursor, adapter and list on its first call and requeries on later calls, and it shows
 * an empty-state tip when there are no rows. The toggle area switches to select mode on the first
 * click. The second click opens a confirmation dialog, whose DeleteConfirmListener does the delete
 * and leaves select mode. The adapter's selectedIds set is shared with CheckChangeListener and
 * DeleteConfirmListener.
 */
package com.evsavel.duprivacylock.d.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.settings.ChoiceSettingsActivity;

public class PhotoListActivity extends BaseActivity implements View.OnClickListener {
	private Cursor cursor;
	PhotoAdapter adapter;
	ToggleButton selectToggle;

	public PhotoListActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_photo_list);
		this.selectToggle = (ToggleButton) this.findViewById(R.id.select_toggle);
	}

	void setSelectMode(boolean checked) {
		// The toggle is re-enabled because CheckChangeListener disables it when every row is
		// unchecked.
		this.selectToggle.setEnabled(true);
		this.selectToggle.setChecked(checked);
		this.adapter.setSelectMode(checked);
		if (checked) {
			// Entering select mode empties the set, so every row starts checked.
			this.adapter.selectedIds.clear();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Opening the list clears the new break-in photo flag. The reload on every start picks up
		// photos added while the screen was hidden.
		LockSettings.setNewBreakInPhotoAdded(false);
		this.loadPhotos();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back in select mode leaves select mode instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.selectToggle.isChecked()) {
			this.setSelectMode(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		Intent intent;
		if (viewId == R.id.back_button) {
			this.finish();
		} else if (viewId == R.id.settings_button) {
			intent = new Intent(this, ChoiceSettingsActivity.class);
			this.startActivity(intent);
			DasManager.getInstance().increment(104565);
		} else if (viewId == R.id.select_toggle_area) {
			if (!this.selectToggle.isChecked()) {
				this.setSelectMode(true);
				DasManager.getInstance().increment(104568);
			} else if (this.adapter.selectedIds.size() != this.adapter.getCount()) {
				ChoiceDialog dialog = new ChoiceDialog(this, R.string.ask_delete_breakin_photo);
				dialog.setClickListener(new DeleteConfirmListener(this, dialog));
				// The dialog cannot be dismissed by touching outside it or by back, so only its
				// buttons close it, and both paths run setSelectMode(false).
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				DasManager.getInstance().increment(104570);
				DasManager.getInstance().increment(104569);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}

	}

	final void loadPhotos() {
		if (this.cursor == null) {
			PhotoDatabase database = new PhotoDatabase(this);
			String[] columns = new String[]{"_id", "name", "time", "image"};
			// Newest rows come first. PhotoPreviewActivity relies on this same order to map a list
			// position to a row.
			this.cursor = database.getReadableDatabase().query("photos", columns, null, null, null, null, "_id DESC");
			this.adapter = new PhotoAdapter(this, this, this.cursor);
			ListView listView = (ListView) this.findViewById(R.id.photo_list);
			FrameLayout layout = new FrameLayout(this);
			// An empty footer adds at least 210 pixels of space at the end of the list.
			layout.setMinimumHeight(210);
			// The footer is added before setAdapter, which older ListView versions require.
			listView.addFooterView(layout);
			listView.setAdapter(this.adapter);
			listView.setOnItemClickListener(new PhotoItemClickListener(this));
		} else {
			// Later calls reuse the same cursor and adapter. The requery reloads rows after
			// deletes or new captures.
			this.cursor.requery();
			this.adapter.notifyDataSetChanged();
		}

		// The tip view may carry either of two ids, so the second id is tried when the first is
		// missing from the layout.
		View hiddenNoPhotoTip = this.findViewById(R.id.no_photo_tips);
		if (this.cursor.getCount() == 0) {
			if (hiddenNoPhotoTip != null) {
				hiddenNoPhotoTip.setVisibility(View.VISIBLE);
			} else {
				hiddenNoPhotoTip = this.findViewById(R.id.no_hidden_tip);
				if (hiddenNoPhotoTip != null) {
					hiddenNoPhotoTip.setVisibility(View.VISIBLE);
				}
			}

			this.findViewById(R.id.select_toggle).setVisibility(View.INVISIBLE);
		} else {
			if (hiddenNoPhotoTip != null) {
				hiddenNoPhotoTip.setVisibility(View.INVISIBLE);
			}
			this.findViewById(R.id.select_toggle).setVisibility(View.VISIBLE);
		}

	}
}
