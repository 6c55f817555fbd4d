/*
 * A subroutine jump whose target is held as an int.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class JsrOpcode extends Opcode {
	public int target;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitJsr(this);
	}
}
