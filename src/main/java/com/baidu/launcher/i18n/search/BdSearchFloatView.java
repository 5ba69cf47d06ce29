/*
 * Inflated floating search bar with a text field whose hint shows the current clipboard text, a
 * search button and a close button. Taps on the two buttons go to an optional IOnClickCallback, so
 * the owner decides what closing and searching do. The child fields are set only in
 * onFinishInflate, so the view has to come from inflation, as fromXML does, before its methods
 * that use them run.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.util.ClipboardUtil;
import com.duapps.dulauncher.R;

public class BdSearchFloatView extends RelativeLayout implements View.OnClickListener {
    private ImageView   mSearchClose;
    private TextView    mSearchButton;
    private TextView    mSearchEdit;

    private IOnClickCallback    mCallback;

    public BdSearchFloatView(Context context) {
        this(context, null);
    }

    public BdSearchFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSearchFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Casts the inflated root, so the search_float_windows layout must have this class as its root
     * element; the view is returned without a parent.
     */
    public static BdSearchFloatView fromXML(Context context) {
        return (BdSearchFloatView) LayoutInflater.from(context).inflate(R.layout.search_float_windows, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchClose = (ImageView) findViewById(R.id.search_float_close);
        mSearchButton = (TextView) findViewById(R.id.search_float_button);
        mSearchEdit = (TextView) findViewById(R.id.search_float_edittext);
        // The clipboard text goes into the hint, not the text; an empty clipboard keeps the hint
        // defined in the layout.
        CharSequence text = ClipboardUtil.getClipboardText(getContext());
        if (!TextUtils.isEmpty(text)) {
            mSearchEdit.setHint(text);
        }
        mSearchClose.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; with no callback set, both buttons do nothing.
        if (v.getId() == R.id.search_float_close) {
            if (mCallback != null) {
                mCallback.onClickSearchClose();
            }

        } else if (v.getId() == R.id.search_float_button) {
            if (mCallback != null) {
                mCallback.onClickSearch();
            }
        }
    }

    /**
     * @return the callback
     */
    public IOnClickCallback getCallback() {
        return mCallback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(IOnClickCallback callback) {
        this.mCallback = callback;
    }

    /**
     * update scheme search edit text hint.
     */
    public void updateSearchContentText(String copyText) {
        if (!TextUtils.isEmpty(copyText)) {
            mSearchEdit.setHint(copyText);
        }
    }

    /**
     * Both methods are called from onClick, one per button.
     */
    public interface IOnClickCallback {
        /**
         * click search view's close button.
         */
        void onClickSearchClose();

        /**
         * click free search.
         */
        void onClickSearch();
    }
}
