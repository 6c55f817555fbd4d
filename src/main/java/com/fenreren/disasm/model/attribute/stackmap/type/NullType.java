/*
 * The verification type of the null reference, dispatched to visitNullType.
 */
package com.fenreren.disasm.model.attribute.stackmap.type;

import com.fenreren.disasm.ItemVisitor;

public class NullType extends VerificationType {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitNullType(this);
	}
}
