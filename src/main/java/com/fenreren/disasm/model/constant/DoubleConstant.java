/*
 * A constant pool double, stored as a Java double and visited through visitDoubleConstant.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

public class DoubleConstant extends Constant {
	public double value;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitDoubleConstant(this);
	}
}
