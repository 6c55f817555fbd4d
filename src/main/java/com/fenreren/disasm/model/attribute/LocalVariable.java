/*
 * Names a local variable slot, its type descriptor and the pc range over which it holds.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class LocalVariable {
	public int startPc, length;
	public char[] name, type;
	public int index;

	public void accept(ItemVisitor visitor) {
		visitor.visitLocalVariable(this);
	}
}
