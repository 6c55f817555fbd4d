/*
 * A field-less IR instruction that hands itself to BlockVisitor's matching overload.
 */
package com.fenreren.disasm.ir.block;

import com.fenreren.disasm.BlockVisitor;

public class Duplicate extends BlockInstruction {
	@Override
	public void accept(BlockVisitor visitor) {
		visitor.visit(this);
	}
}
