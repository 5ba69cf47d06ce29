/*
 * Compares ItemInfo titles with the default locale's Collator, so accents and case sort as the
 * user's language expects, not by char code. Both arguments must be ItemInfo, and a null title
 * sorts as an empty string, before any non-empty title.
 */
package unnamed;

import com.duapps.dulauncher.ItemInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders items by their title, as the user's language sorts words.
 */
public class AppNameComparator implements Comparator<Object> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(Object a, Object b) {
        CharSequence ta = ((ItemInfo) a).title;
        CharSequence tb = ((ItemInfo) b).title;
        return collator.compare(ta == null ? "" : ta.toString(), tb == null ? "" : tb.toString());
    }
}
