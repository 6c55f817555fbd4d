/*
 * A flow edge keeps an address and a kind as plain ints; the constructor leaves instruction null
 * until a caller sets it.
 */
package com.fenreren.disasm.ir.code;

import com.fenreren.disasm.ir.block.BlockInstruction;

/**
 * A flow edge; instruction is the instruction it leaves from.
 */
public class Edge {
	public int address, kind;
	public BlockInstruction instruction;

	public Edge(int address, int kind) {
		this.address = address;
		this.kind = kind;
	}
}
