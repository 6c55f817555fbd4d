/*
 * The verification type of this inside a constructor before the superclass constructor has run.
 */
package com.fenreren.disasm.model.attribute.stackmap.type;

import com.fenreren.disasm.ItemVisitor;

public class UninitializedThisType extends VerificationType {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitUninitializedThisType(this);
	}
}
