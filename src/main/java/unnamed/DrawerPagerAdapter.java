/*
 * Maps a long run of pager positions onto a few real pages; a real count of 0 would divide by
 * zero.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * A pager adapter that goes round: its positions run far both ways and position p shows real
 * page p modulo the real page count. getPosition(page) is the position of a real page near the
 * middle, where paging starts.
 */
public abstract class DrawerPagerAdapter extends FragmentStatePagerAdapter {
    private static final int ROUNDS = 1000;

    public DrawerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The number of real pages (at least 1). */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() * ROUNDS;
    }

    public int toRealPosition(int position) {
        return position % getRealCount();
    }

    public int getPosition(int page) {
        // With 3 real pages the count is 3000 and getPosition(1) is 1501. The middle is a multiple
        // of the real count, so toRealPosition(1501) gives 1 back.
        return getRealCount() * (ROUNDS / 2) + page;
    }
}
