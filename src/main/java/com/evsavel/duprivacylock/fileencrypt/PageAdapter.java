/*
 * Subclasses fill ids and build the pages. The adapter adds each page to the ViewPager's
 * container, removes it when it is paged out, and remembers the page last made primary so viewers
 * can act on the page being shown.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the viewer pager adapters: one page per id in ids, each built by createPageView, and the
 * page last made primary kept as the current page view.
 */
public abstract class PageAdapter extends PagerAdapter {
    ViewPager viewPager;
    int[] ids;
    private View currentPageView;

    PageAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Returns the page for position, or null when no item can be shown there.
     */
    abstract View createPageView(int position, ViewGroup container);

    final View getCurrentPageView() {
        return currentPageView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPageView(position, container);
        if (view == null) {
            // A blank placeholder fills the position, because every instantiated position needs a
            // view to be added and later removed.
            view = new View(container.getContext());
        }
        // The page view itself is returned as the key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager may call this again for the same page, so the field simply follows the latest
        // call.
        currentPageView = (View) object;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Pages are rebuilt after ids change, since a removed id shifts every later page.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
