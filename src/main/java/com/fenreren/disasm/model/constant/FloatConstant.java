/*
 * A constant pool float, stored as a Java float and visited through visitFloatConstant.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

public class FloatConstant extends Constant {
	public float value;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitFloatConstant(this);
	}
}
