/*
 * Creates an array of arrayType, with the number of levels given by dimensions.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;
import com.fenreren.disasm.model.constant.ClassConstant;

public class MultiNewArrayInstruction extends Instruction {
	public int dimensions;
	public ClassConstant arrayType;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
