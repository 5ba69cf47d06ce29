/*
 * Orders MediaItem objects newest first by dateSeconds and, when dates are equal, by larger id
 * first; the activity argument is not kept.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.Comparator;

final class EntryComparator implements Comparator {
	EntryComparator(EncryptSelectActivity selectActivity) {
	}

	@Override
	public final int compare(Object entry1, Object entry2) {
		MediaItem item1 = (MediaItem) entry1;
		MediaItem item2 = (MediaItem) entry2;
		if (item2.dateSeconds - item1.dateSeconds != 0L) {
			return (int) (item2.dateSeconds - item1.dateSeconds);
		}

		return item2.id - item1.id;
	}
}
