/*
 * Sorts picker entries by label with the default locale's Collator; a null label compares as the
 * text "null", and any argument that is not a PickItem throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders picker entries by their label.
 */
public class PickItemComparator implements Comparator<Object> {
    private final Collator collator = Collator.getInstance();

    public PickItemComparator(Context context) {
    }

    @Override
    public int compare(Object a, Object b) {
        return collator.compare(String.valueOf(((PickItem) a).label), String.valueOf(((PickItem) b).label));
    }
}
