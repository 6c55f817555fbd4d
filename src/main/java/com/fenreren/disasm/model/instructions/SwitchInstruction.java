/*
 * A switch whose case blocks are held in targets, alongside the inherited target.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class SwitchInstruction extends BranchInstruction {
	public BasicBlock[] targets;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
