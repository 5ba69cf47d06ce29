/*
 * Names the origin of a splash. ShowCallback logs it as splash_widget, splash_notf or splash_icon.
 */
package unnamed;

/**
 * Where a splash screen was opened from.
 */
public enum ShowType {
    WIDGET,
    NOTF,
    ICON
}
