/*
 * A marker attribute with no data; it only dispatches itself to visitDeprecatedAttribute.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class DeprecatedAttribute extends Attribute {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitDeprecatedAttribute(this);
	}
}
