/*
 * A field read of the field named by a FieldRefConstant; isStatic separates static reads from
 * instance reads.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;
import com.fenreren.disasm.model.constant.FieldRefConstant;

public class GetFieldInstruction extends Instruction {
	public boolean isStatic;
	public FieldRefConstant field;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
