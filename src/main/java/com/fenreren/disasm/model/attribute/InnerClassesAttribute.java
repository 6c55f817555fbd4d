/*
 * Wraps the InnerClass entries of a class and dispatches itself through
 * visitInnerClassesAttribute.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class InnerClassesAttribute extends Attribute {
	public InnerClass[] classes;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitInnerClassesAttribute(this);
	}
}
