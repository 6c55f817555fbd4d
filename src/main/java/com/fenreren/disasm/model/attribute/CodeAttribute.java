/*
 * Holds one method's code in both raw and decoded form, and passes itself to an ItemVisitor
 * through visitCodeAttribute. The visitor chooses which of these fields it reads, so any of them
 * may be left unset.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.model.instructions.BasicBlock;
import com.fenreren.disasm.model.opcode.Block;

/**
 * The code of a method: its raw bytes, or the decoded opcode blocks when instructions is not null,
 * and the blocks Frame analyses.
 */
public class CodeAttribute extends Attribute {
	public int maxStack, maxLocals;
	public byte[] code;
	public Block[] instructions;
	public ExceptionEntry[] exceptionTable;
	public BasicBlock[] blocks;
	public Attribute[] attributes;

	/**
	 * Returns the nested array itself, not a copy, so changes made through it show here.
	 */
	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitCodeAttribute(this);
	}
}
