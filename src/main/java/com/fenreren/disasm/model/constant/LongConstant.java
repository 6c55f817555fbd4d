/*
 * A constant pool long, stored as a Java long and routed to visitLongConstant.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

public class LongConstant extends Constant {
	public long value;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitLongConstant(this);
	}
}
