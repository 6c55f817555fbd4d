/*
 * A constant pool class entry that holds its name as a char array and is dispatched to
 * visitClassConstant.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

/**
 * A class named by its internal name, such as java/lang/String.
 */
public class ClassConstant extends Constant {
	public char[] name;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitClassConstant(this);
	}
}
