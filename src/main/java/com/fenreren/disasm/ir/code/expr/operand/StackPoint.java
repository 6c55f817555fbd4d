package com.fenreren.disasm.ir.code.expr.operand;

/**
 * A node of the IR that Visitor names; it carries no data of its own.
 */
public class StackPoint {
}
