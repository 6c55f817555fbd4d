/*
 * Abstract, so every concrete attribute must choose how ItemVisitor receives it.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

/**
 * An attribute of a class, field, method or code.
 */
public abstract class Attribute {
	public abstract void accept(ItemVisitor visitor);
}
