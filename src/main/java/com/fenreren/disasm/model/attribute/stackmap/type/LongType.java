/*
 * The long verification type; it carries no data and dispatches to visitLongType.
 */
package com.fenreren.disasm.model.attribute.stackmap.type;

import com.fenreren.disasm.ItemVisitor;

public class LongType extends VerificationType {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitLongType(this);
	}
}
