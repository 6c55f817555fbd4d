/*
 * The int verification type; it has no fields and routes to visitIntegerType.
 */
package com.fenreren.disasm.model.attribute.stackmap.type;

import com.fenreren.disasm.ItemVisitor;

public class IntegerType extends VerificationType {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitIntegerType(this);
	}
}
