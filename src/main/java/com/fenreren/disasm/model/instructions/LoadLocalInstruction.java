/*
 * Pushes the value of the local variable in slot index.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class LoadLocalInstruction extends Instruction {
	public int index;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
