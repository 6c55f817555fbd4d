/*
 * Plain holder of public fields; BlockCollector and FlowAnalyzer read blocks, each found by its
 * index.
 */
package com.fenreren.disasm.ir.code;

import com.fenreren.disasm.ir.block.BasicBlock;

/**
 * The body of a routine: its blocks, call sites, flow edges and exception table.
 */
public class CodeAttribute {
	public BasicBlock[] blocks;
	public CallSite[] invokes;
	public FlowGraph flowGraph;
	public ExceptionTable exceptionTable;
}
