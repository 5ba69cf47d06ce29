/*
 * A static check for filtering names by index section, with no state.
 */
package com.evsavel.duprivacylock.list;

/**
 * Whether an app name's first letter belongs to a section letter of the index; "#" takes every
 * letter outside A to Z.
 */
final class LetterMatcher {
    private LetterMatcher() {
    }

    static boolean matches(String letter, String section) {
        if (section.equals("#")) {
            // An empty name maps to '#', which lies outside A to Z, so it falls under "#".
            char c = letter.isEmpty() ? '#' : Character.toUpperCase(letter.charAt(0));
            return c < 'A' || c > 'Z';
        }
        // Other sections compare the whole string ignoring case, so "b" matches "B" but "bo" does
        // not.
        return letter.equalsIgnoreCase(section);
    }
}
