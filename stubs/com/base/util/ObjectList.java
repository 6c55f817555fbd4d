// Stand-in for the outside com.base.util library, which no registry serves: a growable list of
// objects with only the members this project calls.
package com.base.util;

public class ObjectList {
	private Object[] items = new Object[8];
	private int count;

	public void add(Object item) {
		if (count == items.length) {
			Object[] grown = new Object[count * 2];
			System.arraycopy(items, 0, grown, 0, count);
			items = grown;
		}
		items[count++] = item;
	}

	public int size() {
		return count;
	}

	/**
	 * Copies the items into target from index 0.
	 */
	public void toArray(Object[] target) {
		copyInto(target, 0);
	}

	/**
	 * Copies the items into target from index offset.
	 */
	public void copyInto(Object[] target, int offset) {
		System.arraycopy(items, 0, target, offset, count);
	}
}
