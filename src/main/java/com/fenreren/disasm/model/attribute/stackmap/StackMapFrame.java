/*
 * The base of the frame subclasses; each subclass routes itself to its own ItemVisitor method.
 */
package com.fenreren.disasm.model.attribute.stackmap;

import com.fenreren.disasm.ItemVisitor;

/**
 * A frame of a StackMap or StackMapTable attribute.
 */
public abstract class StackMapFrame {
	public int frameType, offsetDelta;

	public abstract void accept(ItemVisitor visitor);
}
