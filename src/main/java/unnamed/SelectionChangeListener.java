package unnamed;

/**
 * Hears that the slide bar's ball moved to another group.
 */
public interface SelectionChangeListener {
    void onSelectionChanged(int selectedIndex, int lastIndex);
}
