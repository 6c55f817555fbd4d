/*
 * A stack-map frame that lists every local and every stack entry in full, rather than describing
 * changes from the previous frame.
 */
package com.fenreren.disasm.model.attribute.stackmap;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.attribute.stackmap.type.VerificationType;

public class FullFrame extends StackMapFrame {
	public VerificationType[] locals, stack;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitFullFrame(this);
	}
}
