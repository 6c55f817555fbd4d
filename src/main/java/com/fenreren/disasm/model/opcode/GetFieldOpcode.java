/*
 * A field read of a FieldRefConstant, with isStatic separating static reads from instance reads.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.FieldRefConstant;

public class GetFieldOpcode extends Opcode {
	public boolean isStatic;
	public FieldRefConstant field;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitFieldGet(this);
	}
}
