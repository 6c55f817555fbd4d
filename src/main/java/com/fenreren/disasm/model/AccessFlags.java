/*
 * Holds raw access bits: isStatic tests 0x0008, and the three shared constants name bits whose
 * meaning depends on isMethod, which accept passes to the visitor. For example 0x21 on a class has
 * SYNCHRONIZED_OR_SUPER set.
 */
package com.fenreren.disasm.model;

import com.fenreren.disasm.ItemVisitor;

public class AccessFlags {
	public static final int SYNCHRONIZED_OR_SUPER = 0x20;
	public static final int VOLATILE_OR_BRIDGE = 0x40;
	public static final int TRANSIENT_OR_VARARGS = 0x80;

	public int value;
	/**
	 * True for a method's flags, which read the shared bits as Synchronized, Bridge and Varargs.
	 */
	public boolean isMethod;

	public boolean isStatic() {
		return (value & 0x0008) != 0;
	}

	public void accept(ItemVisitor visitor) {
		visitor.visitAccessFlags(this, isMethod);
	}
}
