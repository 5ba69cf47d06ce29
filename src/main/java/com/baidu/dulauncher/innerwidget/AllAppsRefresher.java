package com.baidu.dulauncher.innerwidget;

/**
 * task that clears the highlight of the all apps view
 * 
 */
final class AllAppsRefresher implements Runnable {
    private BdAllAppsInnerWidgetView view;

    /**
     * default constructor
     * @param allAppWidgetView the all app widget be refreshed 
     */
    AllAppsRefresher(BdAllAppsInnerWidgetView allAppWidgetView) {
        this.view = allAppWidgetView;
    }

    /**
     * clear the highlight of the button
     */
    @Override
    public final void run() {
        // Touches a view, so this must run on the UI thread.
        view.setHighlighted(false);
    }
}
