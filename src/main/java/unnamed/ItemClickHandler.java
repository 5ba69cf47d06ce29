/*
 * Callback pair: one method for a tapped app, one for missing network.
 */
package unnamed;

/**
 * What a toolbox list does with a tapped app, and when there is no network.
 */
public interface ItemClickHandler {
    void handleClick(AppInfo2 app);

    void handleNoNetwork();
}
