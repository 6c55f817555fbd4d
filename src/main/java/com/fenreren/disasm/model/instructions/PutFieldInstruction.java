/*
 * A field store in which isStatic tells static stores from instance stores.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class PutFieldInstruction extends Instruction {
	public boolean isStatic;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
