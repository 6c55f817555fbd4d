/*
 * An arithmetic opcode described by an int type code and an int operation code.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class ArithmeticOpcode extends Opcode {
	public int type, operation;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitArithmetic(this);
	}
}
