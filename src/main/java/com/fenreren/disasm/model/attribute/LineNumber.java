/*
 * Maps a bytecode offset to the source line that starts there.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class LineNumber {
	public int startPc, lineNumber;

	public void accept(ItemVisitor visitor) {
		visitor.visitLineNumber(this);
	}
}
