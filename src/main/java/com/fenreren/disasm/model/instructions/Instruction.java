/*
 * The base of the instruction types. Every subclass must override accept so that the matching
 * visit overload is selected.
 */
package com.fenreren.disasm.model.instructions;

import com.fenreren.disasm.InstructionVisitor;

/**
 * An instruction of a BasicBlock that Frame analyses.
 */
public abstract class Instruction {
	public abstract void accept(InstructionVisitor visitor);
}
