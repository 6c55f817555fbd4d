/*
 * A duplication opcode described by the int fields size and depth.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class DupOpcode extends Opcode {
	public int size, depth;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitDup(this);
	}
}
