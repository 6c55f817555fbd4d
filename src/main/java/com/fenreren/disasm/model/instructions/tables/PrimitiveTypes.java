/*
 * Maps sort codes to one-letter primitive and void descriptors by indexing a fixed string.
 */
package com.fenreren.disasm.model.instructions.tables;

public class PrimitiveTypes {
	/**
	 * The one-letter descriptors indexed by sort code; '.' marks a code with none.
	 */
	private static final String DESCRIPTORS = "V...ZCFDBSIJ";

	/**
	 * Returns the descriptor of a primitive or void sort, or null for any other code.
	 */
	public static char[] descriptorOf(int sort) {
		// Rejects negative codes, codes past the table and codes that land on a gap. For example,
		// descriptorOf(1) and descriptorOf(12) both return null, because the table has 12 entries.
		if (sort < 0 || sort >= DESCRIPTORS.length() || DESCRIPTORS.charAt(sort) == '.') {
			return null;
		}
		// Builds a new array on every call, so callers may change it. For example, descriptorOf(4)
		// returns {'Z'}.
		return new char[] { DESCRIPTORS.charAt(sort) };
	}
}
