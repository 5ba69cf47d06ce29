/*
 * Horizontal row of recently used apps, built like the app-search row: each update clears the
 * container and adds up to twenty icon-over-label cells. Each SearchAppInfo stores its intent as a
 * URI string. The string is parsed here and used to fetch the icon from the launcher's icon cache.
 * The same intent is handed to SearchPage when the cell is tapped, tagged as a RecentApp click
 * with the cell's position.
 */
package com.baidu.launcher.i18n.search;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.launcher.i18n.widget.BdStateImageView;
import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.AppSettings;

import java.util.ArrayList;

public class SugRecentApp extends LinearLayout {

	LinearLayout container;

	@SuppressWarnings("unused")
	public SugRecentApp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	public SugRecentApp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public SugRecentApp(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		container = (LinearLayout) this.findViewById(R.id.sug_recentapp_container);
	}

	public void update(ArrayList<SearchAppInfo> data) {
		// Previous cells are removed first, so an empty list leaves the row empty.
		container.removeAllViews();
			
			int iconSize = ColorUtil.getDimensionPixelSize(R.dimen.sug_app_item_icon_size);
			int txtColor = ColorUtil.getColor(R.color.sug_ap_item_icon_txt_color);
			int txtWidth  = ColorUtil.getDimensionPixelSize(R.dimen.sug_app_item_width);
			int bottomiconSize  = ColorUtil.getDimensionPixelSize(R.dimen.sug_app_item_top_margin);
			int leftMargin  = ColorUtil.getDimensionPixelSize(R.dimen.sug_app_item_left_icon_margin);
			int rightMargin  = ColorUtil.getDimensionPixelSize(R.dimen.sug_app_item_right_icon_margin);
			int bottomMargin  = ColorUtil.getDimensionPixelSize(R.dimen.sug_app_item_bottom_icon_margin);
			// The limit here is twenty, e.g. 25 entries give cells 0 to 19.
			int dataSize = Math.min(20, data.size());
			
			for (int i = 0; i < dataSize; i++) {
				SearchAppInfo item = data.get(i);
				String title = item.title;

				Intent intent = null;
				try {
					// A string that fails to parse leaves the intent null. The cell is still
					// built, and both the icon lookup and the click receive that null.
					intent = Intent.parseUri(item.intent, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Copied to a final local so that each anonymous listener captures its own cell's
				// intent.
				final Intent tempIntent = intent;
				BdStateImageView sug_item_icon = new BdStateImageView(getContext());
				LayoutModeUtil.applyDrawable(sug_item_icon, new BitmapDrawable(getResources(), AppSettings
						.getInstance().getIconCache().getIcon(intent)));

				LinearLayout.LayoutParams wrapContentParams2 = new LinearLayout.LayoutParams(
						iconSize,
						iconSize);
				wrapContentParams2.gravity = Gravity.CENTER;
				wrapContentParams2.setMargins(leftMargin, 0, rightMargin, bottomMargin);
				sug_item_icon.setLayoutParams(wrapContentParams2);

				BdCustomTextView sug_item_txt = new BdCustomTextView(getContext());
				sug_item_txt.setText(title);
				sug_item_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				sug_item_txt.setTextColor(txtColor);
				sug_item_txt.setGravity(Gravity.CENTER_HORIZONTAL);
				sug_item_txt.setPadding(5, 0, 5, 0);
				sug_item_txt.setLines(2);

				LinearLayout sug_item = new LinearLayout(getContext());
				sug_item.setOrientation(LinearLayout.VERTICAL);
				sug_item.addView(sug_item_icon);
				sug_item.addView(sug_item_txt);
				LayoutModeUtil.applyDrawable(sug_item, null);

				// Position tag, read back in onClick as a string such as "3".
				sug_item.setTag(i);

				sug_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the RecentApp label and the short value 1, where the app-search
						// row sends AppSearch and 3.
						SearchPage.getInstance()
								.startActivity(
										null,
										tempIntent,
										"RecentApp",
										(short) 1,
										v.getTag().toString());

					}
				});

				LinearLayout.LayoutParams wrapContentParams = new LinearLayout.LayoutParams(
						txtWidth, LayoutParams.WRAP_CONTENT);
				wrapContentParams.bottomMargin = bottomiconSize;
				// Only the first cell gets the left margin and only the last gets the right
				// margin, so the row is padded at its ends and not between cells.
				if (i == 0) {
					wrapContentParams.leftMargin = leftMargin;
				}
				if (i == dataSize - 1) {
					wrapContentParams.rightMargin = rightMargin;
				}

				container.addView(sug_item, wrapContentParams);
			}
	}
}
