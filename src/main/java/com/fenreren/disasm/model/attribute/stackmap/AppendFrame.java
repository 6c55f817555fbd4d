/*
 * A stack-map frame that adds the listed locals to the previous frame's locals and leaves the
 * stack empty.
 */
package com.fenreren.disasm.model.attribute.stackmap;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.attribute.stackmap.type.VerificationType;

public class AppendFrame extends StackMapFrame {
	public VerificationType[] locals;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitAppendFrame(this);
	}
}
