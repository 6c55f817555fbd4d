/*
 * Holds the LocalVariable entries of a method's code and dispatches itself through
 * visitLocalVariableTable.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class LocalVariableTableAttribute extends Attribute {
	public LocalVariable[] localVariables;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitLocalVariableTable(this);
	}
}
