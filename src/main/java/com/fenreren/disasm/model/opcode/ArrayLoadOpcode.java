/*
 * An array element load whose element kind is given by the int code type.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class ArrayLoadOpcode extends Opcode {
	public int type;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitArrayLoad(this);
	}
}
