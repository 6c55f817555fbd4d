/*
 * An unconditional branch to the inherited target, routed to its own visit overload.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class GotoInstruction extends BranchInstruction {
	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
