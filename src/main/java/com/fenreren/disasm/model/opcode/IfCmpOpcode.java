/*
 * A two-value compare-and-branch opcode with type, condition and target codes.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class IfCmpOpcode extends Opcode {
	public int type, condition, target;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitIfCmp(this);
	}
}
