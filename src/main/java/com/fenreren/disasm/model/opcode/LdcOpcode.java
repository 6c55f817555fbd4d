/*
 * Loads the constant pool entry held in constant, dispatched to visitLdc.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.Constant;

public class LdcOpcode extends Opcode {
	public Constant constant;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitLdc(this);
	}
}
