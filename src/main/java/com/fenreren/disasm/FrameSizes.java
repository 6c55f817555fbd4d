/*
 * Reads the stack and local sizes already stored in a method's code, without analysing its
 * instructions.
 */
package com.fenreren.disasm;

import com.fenreren.disasm.model.MethodInfo;

/**
 * Gives the operand stack and local variable sizes of a method.
 */
public class FrameSizes extends AbstractAnalyzer {
	public FrameSizes(SymbolTable symbols) {
		super(symbols);
	}

	/**
	 * Returns the stack size in slot 0 and the locals size in slot 1.
	 */
	public int[] compute(MethodInfo method) {
		return new int[] { method.code.maxStack, method.code.maxLocals };
	}
}
