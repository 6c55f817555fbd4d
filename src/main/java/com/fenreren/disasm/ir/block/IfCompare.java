/*
 * A Jump with no fields beyond target, visited through its own overload.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

public class IfCompare extends Jump {
	@Override
	public void accept(BlockVisitor visitor) {
		visitor.visit(this);
	}
}
