package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Hears the drawer's pager change pages (the drawer bar moves its page indicator).
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
