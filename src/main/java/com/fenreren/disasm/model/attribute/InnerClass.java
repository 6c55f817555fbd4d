/*
 * One InnerClasses entry holding the inner and outer class constants, the simple name and the
 * access flags. It dispatches itself through visitInnerClass.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.AccessFlags;
import com.fenreren.disasm.model.constant.ClassConstant;

/**
 * An entry of InnerClasses: a null outerInfo is a local class, a null name an anonymous one.
 */
public class InnerClass {
	public ClassConstant innerInfo, outerInfo;
	public char[] name;
	public AccessFlags accessFlags;

	public void accept(ItemVisitor visitor) {
		visitor.visitInnerClass(this);
	}
}
