/*
 * A null test that branches to target, in which nonNull switches to the not-null form.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class IfNullOpcode extends Opcode {
	public boolean nonNull;
	public int target;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitIfNull(this);
	}
}
