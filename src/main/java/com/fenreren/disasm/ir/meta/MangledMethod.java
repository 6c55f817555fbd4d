package com.fenreren.disasm.ir.meta;

/**
 * A node of the IR that Visitor names; it carries no data of its own.
 */
public class MangledMethod {
}
