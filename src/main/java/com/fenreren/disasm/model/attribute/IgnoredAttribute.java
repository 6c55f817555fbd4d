/*
 * An attribute with no data that dispatches itself to visitIgnoredAttribute.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class IgnoredAttribute extends Attribute {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitIgnoredAttribute(this);
	}
}
