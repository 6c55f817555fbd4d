/*
 * Base of the IR jumps, holding one target block; copy is a shallow clone, so the copy points at
 * the same target block. Jump implements Cloneable, so the catch branch is not reached from these
 * classes.
 */
package com.fenreren.disasm.ir.block;

/**
 * An instruction that may continue at target; a block holding one names it as its jump.
 */
public abstract class Jump extends BlockInstruction implements Cloneable {
	public BasicBlock target;

	/**
	 * Returns a jump of the same kind with the same fields; a Switch's copy shares its cases.
	 */
	public Jump copy() {
		try {
			return (Jump) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
