/*
 * An IR block holds its instructions and links to its fall-through block and ending jump;
 * BlockCollector marks blocks by index in an array sized to the routine's blocks.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

/**
 * A run of IR instructions. next is the fall-through successor, null after a goto, return or
 * throw; jump is the jump that ends the block, if any. A root block is an entry of its own.
 */
public class BasicBlock {
	public int index;
	public boolean root;
	public BlockInstruction[] code;
	public BasicBlock next;
	public Jump jump;

	public BasicBlock(int index, boolean root) {
		this.index = index;
		this.root = root;
	}

	public void accept(BlockVisitor visitor) {
		visitor.visit(this);
	}
}
