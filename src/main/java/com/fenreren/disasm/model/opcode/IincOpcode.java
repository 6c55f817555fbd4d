/*
 * Adds increment to the local variable in slot index.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class IincOpcode extends Opcode {
	public int index, increment;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitIinc(this);
	}
}
