/*
 * Local store opcode with index and type; in the disassembler test, index 1 with type 1 prints
 * astore_1.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class StoreOpcode extends Opcode {
	public int index, type;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitStore(this);
	}
}
