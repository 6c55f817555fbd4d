/*
 * A return from a subroutine, with no fields, routed to its own visit overload.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class RetInstruction extends Instruction {
	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
