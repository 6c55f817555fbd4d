/*
 * A method with its descriptor split into return and parameter types; accept calls
 * ItemVisitor.visitMethod, and getAttributes returns the stored array. code and attributes are set
 * separately, so a method may have code that attributes does not list.
 */
package com.fenreren.disasm.model;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.attribute.Attribute;
import com.fenreren.disasm.model.attribute.CodeAttribute;

/**
 * A method; code is what Frame analyses, and the disassembler prints it when it is also listed in
 * attributes.
 */
public class MethodInfo {
	public AccessFlags accessFlags;
	public char[] name, returnType;
	public char[][] parameterTypes;
	public CodeAttribute code;
	public Attribute[] attributes;

	public Attribute[] getAttributes() {
		return attributes;
	}

	public void accept(ItemVisitor visitor) {
		visitor.visitMethod(this);
	}
}
