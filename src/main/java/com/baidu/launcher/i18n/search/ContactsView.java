/*
 * Lays out contacts as a two-column grid of tappable name labels with a photo at the left, each
 * opening that contact's detail screen. setData stores the list, derives the row count and
 * requests layout. onMeasure sizes the view from that row count, and onLayout builds one text view
 * per contact and places it in its cell. Cell sizes come from dimension resources and the screen
 * width read in init, not from the width the parent offers.
 */
package com.baidu.launcher.i18n.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.R;

import java.util.ArrayList;

public class ContactsView extends ViewGroup {
    private ArrayList<ContactInfo> mData = new ArrayList<ContactInfo>();

    private int mCount;
    /**
     * Column count used by the row math in setData, the item width in init and the cell positions
     * in onLayout.
     */
    private int mCol = 2;
    private int mTotalRow;
    private int mWidth;
    private int mItemWidth;
    private int mItemHeight;
    private int iconHeight;
    private int iconPadding;

    private int mLeftPadding;
    private int mTopPadding;
    private int mBottomPadding;
    private int mBottomMargin;

    public ContactsView(Context context) {
        super(context);
        init();
    }

    public ContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setData(ArrayList<ContactInfo> data) {
        // Old children go at once; the new ones are built only in the next onLayout.
        removeAllViews();
        mData = data;
        mCount = mData.size();
        // Rounds up: 5 contacts in 2 columns give 2 + 1 = 3 rows, and 4 give exactly 2.
        mTotalRow = mCount % mCol == 0 ? mCount / mCol : (mCount / mCol + 1);
        String str = "mCount :" + mCount + ",mTotalRow:" + mTotalRow;
        requestLayout();
    }

    void init() {
        mLeftPadding = ColorUtil.getDimensionPixelSize(R.dimen.contact_item_left_padding);
        mTopPadding = ColorUtil.getDimensionPixelSize(R.dimen.contact_item_top_padding);
        mBottomPadding = ColorUtil.getDimensionPixelSize(R.dimen.contact_item_bottom_padding);
        mBottomMargin = ColorUtil.getDimensionPixelSize(R.dimen.contact_item_bottom_margin);

        mItemHeight = ColorUtil.getDimensionPixelSize(R.dimen.contact_item_height);
        iconHeight = ColorUtil.getDimensionPixelSize(R.dimen.contact_item_icon_height);
        iconPadding = ColorUtil.getDimensionPixelSize(R.dimen.contact_item_icon_padding);

        int leftMargin = ColorUtil.getDimensionPixelSize(R.dimen.search_float_window_margin);
        int rightMargin = ColorUtil.getDimensionPixelSize(R.dimen.search_float_window_margin);

        // Width left inside the equal window margins; a 1080 px screen with 24 px margins gives
        // 1032, so each item is 516 px wide.
        mWidth = DipUtils.getScreenWidth() - leftMargin - rightMargin;
        mItemWidth = mWidth / mCol;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each layout pass drops the previous children and builds new ones from mData, so children
        // exist only after a layout pass.
        removeAllViewsInLayout();
        for (int i = 0; i < mCount; i++) {
            // create view
            final ContactInfo info = mData.get(i);
            String name = info.name;

            BdCustomTextView tv = new BdCustomTextView(getContext());
            tv.setText(name);
            tv.setTextColor(ColorUtil.getColor(R.color.list_item_text_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setPadding(mLeftPadding, mTopPadding, 0, mBottomPadding);
            tv.setBackgroundResource(R.drawable.list_press_bg);
            tv.setFocusable(true);
            tv.setClickable(true);
            // The photo is drawn in an iconHeight square whatever the bitmap's own size.
            Drawable drawable = new BitmapDrawable(getResources(), info.bitmap);
            drawable.setBounds(0, 0, iconHeight, iconHeight);
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(iconPadding);
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Appends the contact id to the contacts content URI, which ACTION_VIEW opens
                    // as that contact's card.
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(info.contactId));
                    i.setData(uri);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(i);
                    PvAlarmScheduler.getInstance().sendEvent("050006");
                }
            });

            // addViewInLayout adds the child without requesting another layout, which keeps
            // onLayout from scheduling itself again.
            this.addViewInLayout(tv, -1, generateDefaultLayoutParams());

            // layout
            int row = i / mCol;
            int col = i % mCol;
            int l2 = col * mItemWidth;
            int t2 = row * mItemHeight;
            int r2 = l2 + mItemWidth;
            int b2 = t2 + mItemHeight;

            tv.measure(mItemWidth, mItemHeight);
            tv.layout(l2, t2, r2, b2);
            tv.setGravity(Gravity.CENTER_VERTICAL);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The super call's size is replaced. Height is rows times item height plus the bottom
        // margin: 3 rows of 120 px with a 16 px margin give 376, and an empty list gives just the
        // margin.
        int h = mTotalRow * mItemHeight + mBottomMargin;
        setMeasuredDimension(MeasureSpec.getSize(mWidth), h);
    }

}
