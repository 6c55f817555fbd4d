/*
 * A shared base that gives every branching instruction a target block.
 */
package com.fenreren.disasm.model.instructions;

/**
 * An instruction that may continue at target.
 */
public abstract class BranchInstruction extends Instruction {
	public BasicBlock target;
}
