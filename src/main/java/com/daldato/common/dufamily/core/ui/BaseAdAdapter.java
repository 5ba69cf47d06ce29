/*
 * Backs a ViewPager with a list. Every page is inflated fresh from one layout, filled by the
 * subclass's bindView and added to the pager. The page view itself is the key that the pager hands
 * back to destroyItem and isViewFromObject.
 */
package com.daldato.common.dufamily.core.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager adapter over a list: each page is inflated from one layout and filled by bindView.
 */
public abstract class BaseAdAdapter extends PagerAdapter {
    private final Context context;
    private final int layoutId;
    private final List items;

    public BaseAdAdapter(Context context, int layoutId, List items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void bindView(View child, int position);

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflates with no parent, so each page is a new view; pages are not recycled between
        // positions.
        View child = View.inflate(context, layoutId, null);
        bindView(child, position);
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is always the view that instantiateItem returned, so this cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
