/*
 * Creates a primitive array; unlike the object form, elementType here is an int code.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class NewPrimitiveArrayInstruction extends Instruction {
	public int elementType;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
