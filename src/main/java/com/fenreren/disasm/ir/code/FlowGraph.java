/*
 * Wraps the flow edges of one routine in an array.
 */
package com.fenreren.disasm.ir.code;

public class FlowGraph {
	public Edge[] edges;
}
