/*
 * A Jump whose target is the subroutine entry; BlockCollector follows it like any jump.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

/**
 * A call of a subroutine: target is its entry block.
 */
public class Call extends Jump {
	@Override
	public void accept(BlockVisitor visitor) {
		visitor.visit(this);
	}
}
