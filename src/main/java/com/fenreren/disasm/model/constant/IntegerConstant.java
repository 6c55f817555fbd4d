/*
 * A constant pool int, stored as a Java int and routed to visitIntConstant.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

public class IntegerConstant extends Constant {
	public int value;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitIntConstant(this);
	}
}
