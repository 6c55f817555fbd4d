/*
 * A stack-map frame that keeps the previous locals and leaves the stack empty.
 */
package com.fenreren.disasm.model.attribute.stackmap;

import com.fenreren.disasm.ItemVisitor;

public class SameFrame extends StackMapFrame {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitSameFrame(this);
	}
}
