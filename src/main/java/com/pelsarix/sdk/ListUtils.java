/*
 * lastItem returns the element at size - 1; an empty list makes get(-1) throw.
 */
package com.pelsarix.sdk;

import java.util.List;

final class ListUtils {
	private ListUtils() {
		throw new AssertionError();
	}

	public static <E> E lastItem(List<E> list) {
		return list.get(list.size()-1);
	}
}
