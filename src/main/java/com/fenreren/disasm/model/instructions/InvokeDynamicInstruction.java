/*
 * A dynamic call site whose callee is described by a MethodRefConstant and visited through its own
 * overload.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;
import com.fenreren.disasm.model.constant.MethodRefConstant;

public class InvokeDynamicInstruction extends Instruction {
	public MethodRefConstant method;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
