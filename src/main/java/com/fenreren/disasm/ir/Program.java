/*
 * Holds the routines of a program as one array.
 */
package com.fenreren.disasm.ir;

public class Program {
	public Routine[] routines;
}
