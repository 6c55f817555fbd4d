/*
 * Return opcode carrying a type code; accept passes it to visitor.visitReturn.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class ReturnOpcode extends Opcode {
	public int type;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitReturn(this);
	}
}
