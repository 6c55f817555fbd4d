/*
 * Gathers the IR blocks reachable from an entry by a depth-first walk, marking each by its index
 * so a block reached twice or through a loop is listed once. The order is pre-order with next
 * first: if block 0 falls to 1 and jumps to 2, the result is 0, then 1 and its successors, then 2.
 */
package com.fenreren.disasm;

import com.base.util.ObjectList;
import com.fenreren.disasm.ir.Routine;
import com.fenreren.disasm.ir.block.BasicBlock;
import com.fenreren.disasm.ir.block.Switch;

/**
 * Collects the blocks of a routine reached from an entry block through next, jump targets and
 * switch cases.
 */
public class BlockCollector {
	private boolean[] marked;
	private ObjectList found;

	/**
	 * Returns each reached block once, the entry first.
	 */
	public BasicBlock[] collect(Routine routine, BasicBlock entry) {
		// Fresh marks and list on every call, so one collector can be reused.
		this.marked = new boolean[routine.body.blocks.length];
		this.found = new ObjectList();
		add(entry);
		final BasicBlock[] blocks = new BasicBlock[found.size()];
		found.toArray(blocks);
		return blocks;
	}

	private void add(BasicBlock bb) {
		if (bb == null || marked[bb.index]) {
			return;
		}
		marked[bb.index] = true;
		found.add(bb);
		add(bb.next);
		if (bb.jump != null) {
			add(bb.jump.target);
			if (bb.jump instanceof Switch) {
				final BasicBlock[] cases = ((Switch) bb.jump).cases;
				for (int i = -1; ++i < cases.length;) {
					add(cases[i]);
				}
			}
		}
	}
}
