package com.fenreren.disasm;

/**
 * The analysis context that BlockInliner hands to FlowAnalyzer; it carries no data of its own.
 */
public class Context {
}
