/*
 * Keeps an attribute's name and its undecoded bytes so that a visitor can still show them.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class UnknownAttribute extends Attribute {
	public char[] name;
	public byte[] bytes;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitUnknownAttribute(this);
	}
}
