/*
 * Throws a reference; it has no fields and is dispatched to visitAthrow.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class AthrowOpcode extends Opcode {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitAthrow(this);
	}
}
