/*
 * Holds the frames of a StackMapTable attribute; as a type separate from StackMapAttribute, it
 * lets visitors tell the two apart.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.attribute.stackmap.StackMapFrame;

public class StackMapTableAttribute extends Attribute {
	public StackMapFrame[] frames;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitStackMapTable(this);
	}
}
