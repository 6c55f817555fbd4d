/*
 * Wraps the exception entries of one routine in an array.
 */
package com.fenreren.disasm.ir.code;

public class ExceptionTable {
	public ExceptionEntry[] entries;
}
