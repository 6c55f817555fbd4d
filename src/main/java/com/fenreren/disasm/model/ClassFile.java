/*
 * A class held as public fields set or read directly; getAttributes returns the very array the
 * class holds, so changes made through either are shared.
 */
package com.fenreren.disasm.model;

import com.fenreren.disasm.model.attribute.Attribute;
import com.fenreren.disasm.model.constant.ClassConstant;

public class ClassFile {
	public int majorVersion, minorVersion;
	public AccessFlags accessFlags;
	public ClassConstant thisClass, superClass;
	public ClassConstant[] interfaces;
	public FieldInfo[] fields;
	public MethodInfo[] methods;
	public Attribute[] attributes;

	public Attribute[] getAttributes() {
		return attributes;
	}
}
