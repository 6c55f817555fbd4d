/*
 * Creates an array of references whose element class is named by the ClassConstant elementType.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;
import com.fenreren.disasm.model.constant.ClassConstant;

public class NewObjectArrayInstruction extends Instruction {
	public ClassConstant elementType;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
