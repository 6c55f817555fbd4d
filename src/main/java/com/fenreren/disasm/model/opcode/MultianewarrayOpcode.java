/*
 * Creates a multidimensional array of the class named by the type constant.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.ClassConstant;

public class MultianewarrayOpcode extends Opcode {
	public ClassConstant type;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitMultianewarray(this);
	}
}
