/*
 * A reference verification type whose class is named by classConstant; it is dispatched to
 * visitObjectType.
 */
package com.fenreren.disasm.model.attribute.stackmap.type;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.ClassConstant;

public class ObjectType extends VerificationType {
	public ClassConstant classConstant;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitObjectType(this);
	}
}
