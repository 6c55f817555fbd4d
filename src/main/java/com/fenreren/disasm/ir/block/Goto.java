/*
 * A Jump that also keeps the target's address beside its target block.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

public class Goto extends Jump {
	public int targetAddress;

	@Override
	public void accept(BlockVisitor visitor) {
		visitor.visit(this);
	}
}
