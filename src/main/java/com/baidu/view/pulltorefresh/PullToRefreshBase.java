package com.baidu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.duapps.dulauncher.R;

/**
 * A vertical wrapper around a refreshable view (a list, grid or scroll view) with a loading layout
 * above and below it. Pulling down at the top (or up at the bottom) reveals the loading layout;
 * releasing it once fully shown refreshes and tells the listener, until onRefreshComplete.
 * Children given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The pull moves the layout by a third of the finger's way. */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    final Interpolator scrollInterpolator = new DecelerateInterpolator();
    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int loadingSize;
    private final int touchSlop;
    private final boolean built;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> listener;
    private boolean overScrollEnabled = true;
    private boolean beingDragged;
    private float initialMotionY;
    private float lastMotionY;
    private SmoothScrollRunnable smoothScroll;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingSize = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_loading_size);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        // The loading layouts sit outside the visible area until a pull scrolls them in.
        setPadding(0, -loadingSize, 0, -loadingSize);
        built = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children from XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Both loading layouts keep their default look until the caller sets one. */
    public final void initLoadingLayout() {
        headerLayout.show(state);
        footerLayout.show(state);
    }

    public final LoadingLayout getLoadingLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy(headerLayout, footerLayout);
    }

    public final void setMode(Mode newMode) {
        mode = newMode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        listener = refreshListener;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return overScrollEnabled;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final State getState() {
        return state;
    }

    /** Ends a refresh: the loading layout scrolls away again. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    final void setScrollPosition(int y) {
        scrollTo(0, y);
    }

    /** A short fling past the edge: the layout moves by the overshoot and springs back. */
    final void bounce(int overshoot) {
        setState(State.OVERSCROLLING);
        setScrollPosition(overshoot / (int) FRICTION);
        smoothScrollTo(0, new OnSmoothScrollFinished() {
            @Override
            public void onSmoothScrollFinished() {
                state = State.RESET;
            }
        });
    }

    private void setState(State newState) {
        state = newState;
        getLoadingLayout().show(newState);
        switch (newState) {
            case RESET:
                beingDragged = false;
                smoothScrollTo(0, null);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                smoothScrollTo(currentMode == Mode.PULL_FROM_END ? loadingSize : -loadingSize, null);
                if (listener != null) {
                    if (currentMode == Mode.PULL_FROM_END) {
                        listener.onPullUpToRefresh();
                    } else {
                        listener.onPullDownToRefresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void smoothScrollTo(int y, OnSmoothScrollFinished finished) {
        if (smoothScroll != null) {
            smoothScroll.stop();
        }
        if (getScrollY() != y) {
            smoothScroll = new SmoothScrollRunnable(this, getScrollY(), y, SCROLL_DURATION, finished);
            post(smoothScroll);
        } else {
            smoothScroll = null;
            if (finished != null) {
                finished.onSmoothScrollFinished();
            }
        }
    }

    private boolean isReadyForPull() {
        return (mode.permitsPullFromStart() && isReadyForPullStart())
                || (mode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialMotionY = lastMotionY = event.getY();
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastMotionY;
                if (Math.abs(dy) > touchSlop) {
                    if (mode.permitsPullFromStart() && dy >= 1f && isReadyForPullStart()) {
                        lastMotionY = event.getY();
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (mode.permitsPullFromEnd() && dy <= -1f && isReadyForPullEnd()) {
                        lastMotionY = event.getY();
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialMotionY = lastMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    onInterceptTouchEvent(event);
                }
                if (beingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Follows the finger; past the loading layout's size a release refreshes. */
    private void pullEvent() {
        int scroll;
        if (currentMode == Mode.PULL_FROM_END) {
            scroll = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
        }
        setScrollPosition(scroll);
        if (scroll != 0) {
            if (loadingSize >= Math.abs(scroll)) {
                if (state != State.PULL_TO_REFRESH) {
                    setState(State.PULL_TO_REFRESH);
                }
            } else if (state != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }
}
