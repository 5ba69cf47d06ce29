/*
 * Orders Integer keys from largest to smallest by reversing compareTo, so a TreeMap using it
 * iterates newest day groups first.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.Comparator;

final class DescendingIntegerComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Integer first = (Integer)left;
        Integer second = (Integer)right;
        return second.compareTo(first);
    }
}
