/*
 * Links one call to the Routine it calls, once that is known.
 */
package com.fenreren.disasm.ir.code;

import com.fenreren.disasm.ir.Routine;

/**
 * A call in a routine; callee is null when it is not resolved.
 */
public class CallSite {
	public Routine callee;
}
