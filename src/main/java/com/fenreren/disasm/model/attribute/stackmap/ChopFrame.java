/*
 * A stack-map frame with no fields beyond the inherited frameType and offsetDelta.
 */
package com.fenreren.disasm.model.attribute.stackmap;

import com.fenreren.disasm.ItemVisitor;

public class ChopFrame extends StackMapFrame {
	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitChopFrame(this);
	}
}
