/*
 * Receives one of the four dismissal codes as its int type.
 */
package unnamed;

/**
 * Told when the splash view goes: 0 skipped, 1 its time ran out, 2 its button was pressed, 3
 * nothing to show.
 */
public interface DismissCallback {

    void onDismiss(int type);
}
