/*
 * An attribute with no data that dispatches itself to visitSyntheticAttribute.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class SyntheticAttribute extends Attribute {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitSyntheticAttribute(this);
	}
}
