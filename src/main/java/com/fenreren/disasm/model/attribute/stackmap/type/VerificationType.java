/*
 * The base of the stack-map verification types; each subclass dispatches itself to exactly one
 * ItemVisitor method.
 */
package com.fenreren.disasm.model.attribute.stackmap.type;

import com.fenreren.disasm.ItemVisitor;

/**
 * The type of a local or stack entry in a stack-map frame.
 */
public abstract class VerificationType {
	public abstract void accept(ItemVisitor visitor);
}
