/*
 * Shows the stored photos in a swipeable pager, starting at the position passed by the list. It
 * queries every column in the same "_id DESC" order as the list, so positions match, and it
 * finishes when no valid position or row is found. The cursor is closed in onStop once the
 * activity is finishing.
 */
package com.evsavel.duprivacylock.d.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.fileencrypt.ViewPager;

public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {
	private Cursor cursor;

	public PhotoPreviewActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_preview_activity);
		boolean result = false;
		// -1 marks a missing extra, and the screen then closes.
		int position = this.getIntent().getIntExtra("preview_position", -1);
		if (position == -1) {
			result = false;
		} else {
			this.cursor = new PhotoDatabase(this).getReadableDatabase().query("photos", null, null, null, null, null, "_id DESC");
			// moveToPosition fails if the row no longer exists, for example after a delete, and
			// the screen then closes.
			if (this.cursor != null && this.cursor.moveToPosition(position)) {
				ViewPager pager = (ViewPager) this.findViewById(R.id.photo_pager);
				pager.setAdapter(new PhotoPagerAdapter(this, this.cursor));
				pager.setCurrentItem(position);
				result = true;
			} else {
				this.finish();
			}
		}

		if (!result) {
			this.finish();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// A stop that is not a finish keeps the cursor open, because the pager still reads from
		// it.
		if (this.isFinishing() && this.cursor != null) {
			this.cursor.close();
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_button) {
			this.finish();
		}

	}
}
