/*
 * Groups decoded opcodes under an index and a handler flag, and is dispatched to visitBlock as one
 * unit.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

/**
 * A run of decoded opcodes; catchBlock marks the start of an exception handler.
 */
public class Block {
	public int index;
	public boolean catchBlock;
	public Opcode[] opcodes;

	public void accept(ItemVisitor visitor) {
		visitor.visitBlock(this);
	}
}
