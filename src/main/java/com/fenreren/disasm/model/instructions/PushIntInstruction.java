/*
 * Pushes an int operand; it has no fields and is routed to its own visit overload.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class PushIntInstruction extends Instruction {
	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
