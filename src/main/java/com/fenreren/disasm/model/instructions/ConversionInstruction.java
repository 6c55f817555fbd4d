/*
 * A conversion instruction whose result kind is given by the int code targetSort.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class ConversionInstruction extends Instruction {
	public int targetSort;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
