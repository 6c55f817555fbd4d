/*
 * A conversion opcode described by its source and result type codes.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class ConversionOpcode extends Opcode {
	public int fromType, toType;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitConversion(this);
	}
}
