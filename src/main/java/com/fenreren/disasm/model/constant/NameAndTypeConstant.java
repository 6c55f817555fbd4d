/*
 * A member name paired with its type descriptor, both held as char arrays.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

public class NameAndTypeConstant extends Constant {
	public char[] name, descriptor;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitNameAndType(this);
	}
}
