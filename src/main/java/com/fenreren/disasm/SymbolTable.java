/*
 * Interns names by their text in one map and gathers reported problems in order. intern keeps the
 * first array seen for a text and hands back that same array later, so changing it changes the
 * canonical one; internString builds an array only on first sight.
 */
package com.fenreren.disasm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classpath of Type and Frame: keeps one canonical array per name or descriptor, so that
 * equal names compare by identity, and collects the problems found while analysing.
 */
public class SymbolTable {
	private final Map<String, char[]> symbols = new HashMap<>();

	/**
	 * The problems reported so far, in order.
	 */
	public final List<String> problems = new ArrayList<>();

	/**
	 * Returns the canonical array holding the same characters as chars.
	 */
	public char[] intern(char[] chars) {
		return symbols.computeIfAbsent(String.valueOf(chars), key -> chars);
	}

	public char[] internString(String s) {
		return symbols.computeIfAbsent(s, String::toCharArray);
	}

	public void report(String problem) {
		problems.add(problem);
	}
}
