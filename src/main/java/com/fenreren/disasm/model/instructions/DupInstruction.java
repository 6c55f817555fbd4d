/*
 * A stack duplication described by how many entries are copied and how many are skipped.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

public class DupInstruction extends Instruction {
	public int copyCount, skipCount;

	@Override
	public void accept(InstructionVisitor visitor) {
		visitor.visit(this);
	}
}
