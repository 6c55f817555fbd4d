/*
 * A Jump with extra case blocks; BlockCollector visits target first, then the cases in order.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

/**
 * A switch: target is the default block, cases the others.
 */
public class Switch extends Jump {
	public BasicBlock[] cases;

	@Override
	public void accept(BlockVisitor visitor) {
		visitor.visit(this);
	}
}
