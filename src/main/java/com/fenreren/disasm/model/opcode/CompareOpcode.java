/*
 * A comparison opcode described by an int type code and an int kind code.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class CompareOpcode extends Opcode {
	public int type, kind;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitCompare(this);
	}
}
