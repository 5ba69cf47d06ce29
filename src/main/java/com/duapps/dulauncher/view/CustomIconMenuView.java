/*
 * Builds a grid-style options menu from the visible items of a Menu. rebuildMenu chooses one or
 * two rows, lays out rows of icon-over-text buttons separated by divider images, and records items
 * whose IDs are in newMenuIds so that dispatchDraw can paint a badge over them. A click closes the
 * menu and the options panel, then performs the tapped item's action. setMenu must be called
 * before rebuildMenu. The badge bitmap exists only between onAttachedToWindow and
 * onDetachedFromWindow.
 */
package com.duapps.dulauncher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FlingHelper;
import unnamed.MenuItemEntry;

public class CustomIconMenuView extends LinearLayout implements View.OnClickListener {
	public Menu menu;
	private Activity activity;
	private Context context;
	/**
	 * MenuItemEntry objects holding the row and column of each placed item with a "new" ID;
	 * dispatchDraw reads them to position badges.
	 */
	private List items = new ArrayList();
	/**
	 * Set by rebuildMenu; dispatchDraw divides by them only when items is non-empty, which happens
	 * only after a rebuild.
	 */
	private int rowCount = -1;
	private int columnCount = -1;
	private Bitmap newBadge = null;
	List newMenuIds;

	public CustomIconMenuView(Context context) {
		this(context, null);
	}

	public CustomIconMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(FlingHelper.getMenuWidth(context),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.context = context;
		// getShowNewMenuList returns an empty list.
		newMenuIds = getShowNewMenuList();
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void rebuildMenu() {
		List visibleMenuItems = new ArrayList();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			if (mi.isVisible())
				visibleMenuItems.add(mi);
		}
		int columnCount;
		int rowCount;
		// Up to three items fit in one row. More items use two rows with ceil(n/2) columns, capped
		// at 4; for example, 5 items give (5+1)/2 = 3 columns.
		if (visibleMenuItems.size() <= 3) {
			rowCount = 1;
			columnCount = visibleMenuItems.size();
		} else {
//			折行
			rowCount = 2;
			columnCount = Math.min((visibleMenuItems.size() + 1) / 2, 4);
		}
		removeAllViews();

		this.rowCount=rowCount;
		this.columnCount=columnCount;

		Bitmap line = FlingHelper.loadBitmap(context, R.drawable.icon_menu_v_line);
		Bitmap row=FlingHelper.loadBitmap(context, R.drawable.icon_menu_h_line);
		items.clear();

//		菜单阴影
		ImageView imv1 = new ImageView(getContext());
		// A shadow image is added as the first child, above the button panel.
		imv1.setBackgroundResource(R.drawable.menu_view_shadow);
		addView(imv1, -1, -2);

		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(VERTICAL);
		ll.setBackgroundResource(rowCount == 1 ? R.drawable.menu_view_single_line_bg: R.drawable.menu_view_bg);
		LayoutParams params = new LayoutParams(-1, -2, 1);
		addView(ll, params);
		int paddingPx=0;
		ll.setPadding(paddingPx, 0, paddingPx, 0);

		// Counts the unfilled slots, which are taken from the first row. For 5 items in 3 columns,
		// 3 - 5 % 3 = 1, so row 0 shows items 0 and 1 and row 1 shows items 2 to 4.
		int needEmptySlots=(columnCount - (visibleMenuItems.size() % columnCount));
		// When the item count is a multiple of columnCount the modulo is 0, so no slots are left
		// empty.
		if (needEmptySlots==columnCount) {
			needEmptySlots=0;
		}

		for (int r = 0; r < rowCount; r++) {
			LinearLayout rl = new LinearLayout(getContext());
			rl.setOrientation(HORIZONTAL);
			ll.addView(rl, new LinearLayout.LayoutParams(-1, -2, 1));
			for (int c = 0; c < columnCount; c++) {
				int index;
				if (r==0) {
					// In row 0, the last needEmptySlots columns are skipped.
					if (c+needEmptySlots<columnCount) {
						index = c;
					} else {
						continue;
					}
				} else {
					// Later rows subtract the slots skipped in row 0. For 5 items, row 1 column 0
					// maps to 3 + 0 - 1 = 2.
					index=r*columnCount+c-needEmptySlots;
				}
				// Past the last item, the rest of the row stays empty.
				if (index >= visibleMenuItems.size()) {
//					超出元素个数，剩下的是空白
					break;
				}
				final MenuItem item = (MenuItem) visibleMenuItems.get(index);
				TextView btn = createItemView(item);
				btn.setSingleLine();
				btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				btn.setFocusable(true);
				rl.addView(btn);

				btn.setBackgroundResource(R.drawable.icon_menu_item);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

				// set padding
				btn.setPadding(FlingHelper.dpToPx(context, 3), FlingHelper.dpToPx(context, 8), FlingHelper.dpToPx(context, 3), FlingHelper.dpToPx(context, 4));

				// The item ID is autoboxed, so contains compares by Integer value.
				if (newMenuIds.contains(item.getItemId())) {
					items.add(new MenuItemEntry(this, item, r, c));
				}

				// A vertical divider follows each button except the one in the last column.
				if (c < columnCount - 1) {
					ImageView iv = new ImageView(getContext());
					iv.setImageBitmap(line);
					rl.addView(iv, -2, -1);
				}
			}

			// A horizontal divider goes between rows, never after the last one.
			if (r < rowCount - 1) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(row);
				ll.addView(iv, -1, -2);
			}
		}
		setBackgroundColor(0);
	}

	private TextView createItemView(MenuItem item) {
		TextView result = new TextView(getContext());
		result.setGravity(Gravity.CENTER);

		result.setText(item.getTitle());
		result.setTextColor(Color.rgb(196, 196, 196));
		result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		final Drawable icon = item.getIcon();
		result.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		result.setOnClickListener(this);
		result.setTag(item);
		// Each button gets weight 1, so the buttons in a row share its width equally; the height
		// is fixed at 62 dp.
		result.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						FlingHelper.dpToPx(context, 62), 1));

		return result;
	}

	private List getShowNewMenuList() {
		List newMenuIds = new ArrayList();

		return newMenuIds;
	}

	/**
	 * Removes the parent's background and padding and loads the "new" badge.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		View parent = (View) getParent();
		parent.setBackgroundDrawable(null);
		parent.setPadding(0, 0, 0, 0);
		setPadding(0, 0, 0, 0);
		newBadge = BitmapFactory.decodeResource(getResources(), R.drawable.dx_menu_new);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (newBadge != null && !newBadge.isRecycled()) {
			newBadge.recycle();
			newBadge = null;
		}
	}

	@Override
	public void onClick(View v) {
		MenuItem item = (MenuItem) v.getTag();
		if (item != null) {
			// The menu and the options panel are closed before the action runs.
			menu.close();

			if (activity != null) {
				activity.getWindow().closePanel(Window.FEATURE_OPTIONS_PANEL);
			}
			menu.performIdentifierAction(item.getItemId(), 0);

		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		int height = getHeight();
		int width = getWidth();

		for (int i = 0; i < items.size(); i++) {
			MenuItemEntry miEntry = (MenuItemEntry) items.get(i);
			int position = miEntry.column;
			int row = miEntry.row;
			// Dividing the whole view's width by columnCount gives one cell's width. For width 600
			// and 3 columns the cell is 200, and column 1 puts the badge at (1 + 0.6) * 200 = 320.
			final int halfH = width / columnCount;
			final int halfV = height / rowCount;

			// save and restoreToCount undo the translate, so each badge is placed from the same
			// origin.
			int translateCount = canvas.save();
			int moveH = (int) ((position + 0.6) * halfH);
			int moveV = (int) ((row + 0.15) * halfV);
			canvas.translate(moveH, moveV);

			if (newBadge != null && !newBadge.isRecycled()) {
				canvas.drawBitmap(newBadge, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
			}

			canvas.restoreToCount(translateCount);
		}

	}
}
