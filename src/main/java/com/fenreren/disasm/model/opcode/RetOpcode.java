/*
 * Ret opcode on a local-variable index; the disassembler prints wide first when the index exceeds
 * a byte.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class RetOpcode extends Opcode {
	public int index;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitRet(this);
	}
}
