package com.baidu.dulauncher.innerwidget;

/**
 * task that clears the highlight of the app store view
 * 
 */
final class AppStoreRefresher implements Runnable {
    private BdAppStoreInnerWidgetView view;

    /**
     * default constructor
     * @param app the view be refreshed
     */
    AppStoreRefresher(BdAppStoreInnerWidgetView app) {
        this.view = app;
    }
    /**
     * refresh the app store innerwidget
     */
    @Override
    public final void run() {
        // Touches a view, so this must run on the UI thread.
        view.setHighlighted(false);
    }
}
