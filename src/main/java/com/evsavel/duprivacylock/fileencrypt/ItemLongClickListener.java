/*
 * On a long press in the decryption grid while selection mode is off, clicks the action bar's
 * encrypt control and then the pressed view, and consumes the press.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.view.View;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;

/**
 * 最底层主界面在长按时选择图片的事件
 */
final class ItemLongClickListener implements View.OnLongClickListener {

	private MediaGridAdapter adapter;

	ItemLongClickListener(MediaGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		FileUtils2.findAncestorById(v, R.id.media_grid_row).getTag();

		// Other hosts return false, so the long press is not consumed.
		if (adapter.context instanceof FileDecryptActivity) {
			View encryptView = ((Activity) adapter.context)
					.findViewById(R.id.action_bar_encrypt);
			if (encryptView != null && !adapter.selectionMode) {
				// The encrypt control's click runs before the pressed view's own click.
				encryptView.callOnClick();
				v.callOnClick();
				DasManager.getInstance().increment(102026);
				return true;
			}
		}
		return false;
	}
}
