/*
 * A stack-map frame that keeps the previous locals and has exactly one stack entry, which is held
 * in stackItem.
 */
package com.fenreren.disasm.model.attribute.stackmap;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.attribute.stackmap.type.VerificationType;

public class SameLocals1StackItemFrame extends StackMapFrame {
	public VerificationType stackItem;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitSameLocals1StackItemFrame(this);
	}
}
