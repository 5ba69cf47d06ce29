/*
 * Orders AppItems ascending by their order field, casting both arguments to AppItem.
 */
package com.duapps.dulauncher;

import java.util.Comparator;

final class OrderedItemComparator implements Comparator<Object> {
	public final int compare(Object a, Object b) {
		AppItem app1 = (AppItem) a;
		AppItem app2 = (AppItem) b;
		return app1.order - app2.order;
	}
}
