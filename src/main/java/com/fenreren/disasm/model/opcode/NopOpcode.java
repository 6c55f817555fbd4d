/*
 * Does nothing; it has no fields and is dispatched to visitNop.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class NopOpcode extends Opcode {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitNop(this);
	}
}
