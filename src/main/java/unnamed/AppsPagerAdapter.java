/*
 * Makes a new AppsFragment for each position and gives it both the pager position and the real
 * page from toRealPosition. Each fragment made is kept as a weak reference, so the list never
 * keeps a destroyed page alive. reset clears that list; since getItemPosition always answers
 * POSITION_NONE, notifyDataSetChanged then makes the pager drop and rebuild every page.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.duapps.dulauncher.Launcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The drawer's pages of apps, one AppsFragment each; the fragments made are kept weakly.
 */
public class AppsPagerAdapter extends DrawerPagerAdapter {
    public final ArrayList<WeakReference<AppsFragment>> fragments = new ArrayList<WeakReference<AppsFragment>>();

    public AppsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getRealCount() {
        Launcher launcher = Launcher.getInstance();
        // Without a launcher or a model there is one page, and the model's count is also raised to
        // at least 1, so an empty drawer still shows a page.
        int count = launcher == null || launcher.getModel() == null ? 1 : launcher.getModel().getPageCount();
        return Math.max(1, count);
    }

    @Override
    public Fragment getItem(int position) {
        AppsFragment fragment = new AppsFragment();
        Bundle args = new Bundle();
        args.putInt("appsfragment_id", position);
        args.putInt("appsfragment_page", toRealPosition(position));
        fragment.setArguments(args);
        // The collector may clear these references, so get() can return null.
        fragments.add(new WeakReference<AppsFragment>(fragment));
        return fragment;
    }

    /** The apps changed: the pages are made again. */
    public void reset() {
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
