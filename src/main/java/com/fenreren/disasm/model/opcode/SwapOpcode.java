/*
 * Swap opcode with no operands; accept only calls visitor.visitSwap.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class SwapOpcode extends Opcode {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitSwap(this);
	}
}
