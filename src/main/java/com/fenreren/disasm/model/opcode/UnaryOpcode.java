/*
 * Unary operation opcode holding a type code and an operation code, passed to visitUnaryOp.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class UnaryOpcode extends Opcode {
	public int type, operation;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitUnaryOp(this);
	}
}
