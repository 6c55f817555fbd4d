/*
 * Pairs the raw pc range and handler offset of an exception table entry with the handler's
 * BasicBlock. The entry dispatches itself through visitExceptionEntry.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.instructions.BasicBlock;

/**
 * An entry of a code exception table; a null catchType catches any exception.
 */
public class ExceptionEntry {
	public int startPc, endPc, handlerPc;
	public ClassConstant catchType;
	public BasicBlock handlerBlock;

	public void accept(ItemVisitor visitor) {
		visitor.visitExceptionEntry(this);
	}
}
