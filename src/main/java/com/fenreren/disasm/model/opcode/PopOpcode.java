/*
 * Pop opcode carrying a size; accept hands it to visitPop.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class PopOpcode extends Opcode {
	public int size;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitPop(this);
	}
}
