/*
 * A field with flags, name, type descriptor and attributes; accept sends it to
 * ItemVisitor.visitField, and getAttributes hands out the stored array.
 */
package com.fenreren.disasm.model;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.attribute.Attribute;

public class FieldInfo {
	public AccessFlags accessFlags;
	public char[] name, type;
	public Attribute[] attributes;

	public Attribute[] getAttributes() {
		return attributes;
	}

	public void accept(ItemVisitor visitor) {
		visitor.visitField(this);
	}
}
