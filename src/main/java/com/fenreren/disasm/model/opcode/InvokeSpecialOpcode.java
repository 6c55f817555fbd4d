/*
 * Has the same fields as InvokeOpcode, but as a distinct type it is dispatched to
 * visitInvokeSpecial instead.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.MethodRefConstant;

public class InvokeSpecialOpcode extends Opcode {
	public int kind;
	public MethodRefConstant method;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitInvokeSpecial(this);
	}
}
