/*
 * Carries the constant pool entry that gives a field its initial value; it is dispatched through
 * visitAttributeWithValue.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.Constant;

public class ConstantValueAttribute extends Attribute {
	public Constant value;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitAttributeWithValue(this);
	}
}
