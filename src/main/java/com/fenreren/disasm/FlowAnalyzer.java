/*
 * Scans IR blocks for Return instructions and reports where they sit. findReturns checks one block
 * or, with follow, every block BlockCollector reaches from it, and keeps only Returns of the given
 * address unless -1 is passed.
 */
package com.fenreren.disasm;

import com.base.util.ObjectList;
import com.fenreren.disasm.ir.Routine;
import com.fenreren.disasm.ir.block.BasicBlock;
import com.fenreren.disasm.ir.block.BlockInstruction;
import com.fenreren.disasm.ir.block.Return;

/**
 * Finds instructions in the blocks of a routine.
 */
public class FlowAnalyzer {
	public final Context context;

	public FlowAnalyzer(Context context) {
		this.context = context;
	}

	/**
	 * Lists the Returns at or after position in the given block and, when follow is set, in every
	 * block reached from it, as rows {blockIndex, instructionIndex}. An address of -1 lists every
	 * Return, another value only the Returns of that address.
	 */
	public int[][] findReturns(Routine routine, int block, int position, int address, boolean follow) {
		final BasicBlock start = routine.body.blocks[block];
		final BasicBlock[] blocks = follow ? new BlockCollector().collect(routine, start) : new BasicBlock[] { start };
		final ObjectList rows = new ObjectList();
		for (int i = -1; ++i < blocks.length;) {
			final BlockInstruction[] code = blocks[i].code;
			// Only the start block skips ahead: with position 2 the scan begins at k = 2 there,
			// while every other block is scanned from 0.
			for (int k = blocks[i] == start ? position - 1 : -1; ++k < code.length;) {
				if (code[k] instanceof Return && (address == -1 || ((Return) code[k]).address == address)) {
					// Rows hold the block's own index, not its position in blocks.
					rows.add(new int[] { blocks[i].index, k });
				}
			}
		}
		final int[][] result = new int[rows.size()][];
		rows.toArray(result);
		return result;
	}
}
