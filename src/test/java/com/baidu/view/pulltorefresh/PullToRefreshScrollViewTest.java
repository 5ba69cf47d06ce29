/*
 * Feeds synthetic touch events to a pull-to-refresh scroll view to check that only a long enough
 * pull reaches release-to-refresh and fires the refresh listener once. The view is built on a
 * plain Application, a one-element array counts listener calls, and each gesture is a down, moves
 * and an up sent through touch. The state is read after each gesture, and onRefreshComplete
 * returns it to RESET.
 */
package com.baidu.view.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshScrollViewTest {

    /**
     * Builds one event at x 50 with the given action and y, dispatches it as a real touch would
     * arrive, then recycles it; down time and event time are the same instant, so gestures carry
     * no duration.
     */
    private static void touch(PullToRefreshScrollView view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 50f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A pull past the loading layout refreshes and tells the listener; a short pull does not;
     * onRefreshComplete ends the refresh.
     */
    @Test
    public void pullDownPastTheHeaderRefreshes() {
        PullToRefreshScrollView view = new PullToRefreshScrollView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count calls, since it can only capture
        // effectively final locals.
        final int[] refreshes = {0};
        view.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });

        // Short pull of 50 pixels, from y 10 to 60, is not far enough, so the up leaves the count
        // at 0 and the state at RESET.
        touch(view, MotionEvent.ACTION_DOWN, 10f);
        touch(view, MotionEvent.ACTION_MOVE, 40f);
        touch(view, MotionEvent.ACTION_MOVE, 60f);
        touch(view, MotionEvent.ACTION_UP, 60f);
        assertEquals(0, refreshes[0]);
        assertEquals(State.RESET, view.getState());

        // Long pull of 390 pixels, from 10 to 400, reaches RELEASE_TO_REFRESH while still held;
        // only the up turns it into REFRESHING and one listener call.
        touch(view, MotionEvent.ACTION_DOWN, 10f);
        touch(view, MotionEvent.ACTION_MOVE, 40f);
        touch(view, MotionEvent.ACTION_MOVE, 400f);
        assertEquals(State.RELEASE_TO_REFRESH, view.getState());
        touch(view, MotionEvent.ACTION_UP, 400f);
        assertEquals(1, refreshes[0]);
        assertEquals(State.REFRESHING, view.getState());

        view.onRefreshComplete();
        assertEquals(State.RESET, view.getState());
    }
}
