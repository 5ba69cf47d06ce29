/*
 * Compares launcher activities by label with the default locale's Collator. Each label is read
 * once and kept in the label cache passed in, keyed by component name.
 */
package com.duapps.dulauncher;

import com.baidu.launcher.i18n.compat.ActivityRecord;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders launcher activities by label, reading each label once into the shared label cache.
 */
public class AppOrderComparator implements Comparator<ActivityRecord> {
    private final HashMap<Object, CharSequence> labelCache;
    private final Collator collator = Collator.getInstance();

    public AppOrderComparator(HashMap<Object, CharSequence> labelCache) {
        this.labelCache = labelCache;
    }

    private String label(ActivityRecord record) {
        CharSequence label = labelCache.get(record.getComponentName());
        if (label == null) {
            // A cache miss loads the label and stores it, so later comparisons of the same
            // component skip the lookup; a null label sorts as the text "null".
            label = record.getLabel();
            labelCache.put(record.getComponentName(), label);
        }
        return String.valueOf(label);
    }

    @Override
    public int compare(ActivityRecord a, ActivityRecord b) {
        return collator.compare(label(a), label(b));
    }
}
