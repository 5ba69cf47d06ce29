/*
 * Empties a drawer page's view group to free its children. It acts only on a ViewGroup that has no
 * parent, so a page still attached keeps its children, and the removal itself is posted to the
 * view's queue rather than done inline.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.duapps.dulauncher.view.drawer.AllAppsDianxin;

/**
 * Lets go of the views of a drawer page that was taken off (the other display type).
 */
public class RemoveViewTask implements Runnable {
    private final View view;

    public RemoveViewTask(AllAppsDianxin drawer, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view instanceof ViewGroup && view.getParent() == null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) view).removeAllViews();
                }
            });
        }
    }
}
