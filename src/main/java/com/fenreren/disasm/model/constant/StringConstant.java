/*
 * A constant pool string whose text is held as a char array.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

public class StringConstant extends Constant {
	public char[] value;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitStringConstant(this);
	}
}
