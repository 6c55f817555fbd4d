/*
 * A field reference made of the owning class name plus the field's name-and-type entry.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

public class FieldRefConstant extends Constant {
	public char[] className;
	public NameAndTypeConstant nameAndType;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitFieldRef(this);
	}
}
