package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

/**
 * A branch taken on comparing two values, routed to its own visit overload.
 */
public class IfCompareInstruction extends BranchInstruction {
	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
