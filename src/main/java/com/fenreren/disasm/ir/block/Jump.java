package com.fenreren.disasm.ir.block;

/**
 * An instruction that may continue at target; a block holding one names it as its jump.
 */
public abstract class Jump extends BlockInstruction {
	public BasicBlock target;
}
