/*
 * A local variable load given by its slot index and a type code.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class LoadOpcode extends Opcode {
	public int index, type;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitLoad(this);
	}
}
