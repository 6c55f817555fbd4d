/*
 * A routine's IR lives entirely in its body, a CodeAttribute.
 */
package com.fenreren.disasm.ir;

import com.fenreren.disasm.ir.code.CodeAttribute;

public class Routine {
	public CodeAttribute body;
}
