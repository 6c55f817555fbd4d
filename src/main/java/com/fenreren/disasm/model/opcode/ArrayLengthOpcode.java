/*
 * Reads an array's length; it has no fields and is dispatched to visitArraylength.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class ArrayLengthOpcode extends Opcode {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitArraylength(this);
	}
}
