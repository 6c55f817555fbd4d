/*
 * Lists the exception class names that a method declares, each held as a char array.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class ExceptionsAttribute extends Attribute {
	public char[][] exceptions;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitExceptionsAttribute(this);
	}
}
