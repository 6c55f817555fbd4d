/*
 * Pushes a constant pool entry. It is a class separate from the wide form, so visitors can treat
 * the two differently.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;
import com.fenreren.disasm.model.constant.Constant;

public class LoadConstantInstruction extends Instruction {
	public Constant constant;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
