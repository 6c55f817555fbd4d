/*
 * The base of every IR block instruction; each subclass calls its own BlockVisitor overload.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

/**
 * An instruction of an IR BasicBlock.
 */
public abstract class BlockInstruction {
	public abstract void accept(BlockVisitor visitor);
}
