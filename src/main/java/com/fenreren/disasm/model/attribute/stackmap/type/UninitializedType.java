/*
 * The verification type of an object whose constructor has not yet run.
 */
package com.fenreren.disasm.model.attribute.stackmap.type;

import com.fenreren.disasm.ItemVisitor;

public class UninitializedType extends VerificationType {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitUninitializedType(this);
	}
}
