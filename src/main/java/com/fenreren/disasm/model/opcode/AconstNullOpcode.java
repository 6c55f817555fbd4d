/*
 * Pushes null; it has no fields and is dispatched to visitAconstNull.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class AconstNullOpcode extends Opcode {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitAconstNull(this);
	}
}
