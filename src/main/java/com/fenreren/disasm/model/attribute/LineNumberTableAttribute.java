/*
 * Holds the LineNumber entries of a method's code and dispatches itself to visitLineNumberTable.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class LineNumberTableAttribute extends Attribute {
	public LineNumber[] lineNumbers;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitLineNumberTable(this);
	}
}
