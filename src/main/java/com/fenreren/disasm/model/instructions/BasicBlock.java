/*
 * A node of the control-flow graph whose successors are reached through next and branch.target.
 * Its accept hands the whole block to the InstructionVisitor.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

/**
 * A run of instructions; next is the fall-through successor and branch the last instruction when
 * it branches.
 */
public class BasicBlock {
	public int index;
	public Instruction[] instructions;
	public BasicBlock next;
	public BranchInstruction branch;
	public boolean isHandler;

	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
