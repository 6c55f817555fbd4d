/*
 * A method call in which the int code kind selects the call form and method names the callee.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;
import com.fenreren.disasm.model.constant.MethodRefConstant;

public class InvokeInstruction extends Instruction {
	public int kind;
	public MethodRefConstant method;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
