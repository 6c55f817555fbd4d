/*
 * A call opcode in which the int code kind selects the call form and method names the callee.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.MethodRefConstant;

public class InvokeOpcode extends Opcode {
	public int kind;
	public MethodRefConstant method;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitInvoke(this);
	}
}
