/*
 * The root of the constant pool entry types, each of which is visited through ItemVisitor.
 */
package com.fenreren.disasm.model.constant;

import com.fenreren.disasm.ItemVisitor;

/**
 * An entry of the constant pool.
 */
public abstract class Constant {
	public abstract void accept(ItemVisitor visitor);
}
