/*
 * Describes one exception range by start and end positions, a catch type, a priority and a nesting
 * depth, all given at construction; startBlock and handler are left null by the constructor and
 * are set separately.
 */
package com.fenreren.disasm.ir.code;

import com.fenreren.disasm.ir.block.BasicBlock;

/**
 * An exception range of a routine, starting at startBlock and handled at handler.
 */
public class ExceptionEntry {
	public int start, end;
	public char[] catchType;
	public int priority, nesting;
	public BasicBlock startBlock, handler;

	public ExceptionEntry(int start, int end, char[] catchType, int priority, int nesting) {
		this.start = start;
		this.end = end;
		this.catchType = catchType;
		this.priority = priority;
		this.nesting = nesting;
	}
}
