/*
 * An attribute with no data of its own, routed to visitOmittedAttribute.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class OmittedAttribute extends Attribute {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitOmittedAttribute(this);
	}
}
