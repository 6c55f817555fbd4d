/*
 * A single-value branch opcode whose condition code and target are held as ints.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class IfOpcode extends Opcode {
	public int condition, target;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitIf(this);
	}
}
