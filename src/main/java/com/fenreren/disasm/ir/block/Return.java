/*
 * A non-jump IR instruction whose address lets FlowAnalyzer.findReturns pick out one subroutine's
 * returns, or all of them with -1.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

/**
 * The return of a subroutine; address is its own address, which jumps inside the subroutine
 * target.
 */
public class Return extends BlockInstruction {
	public int address;

	@Override
	public void accept(BlockVisitor visitor) {
		visitor.visit(this);
	}
}
