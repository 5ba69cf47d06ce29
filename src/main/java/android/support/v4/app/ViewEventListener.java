package android.support.v4.app;

/**
 * A listener handed to pop menus and image views; the views keep it and pick it up on dismiss,
 * click or image change.
 */
public interface ViewEventListener {
}
