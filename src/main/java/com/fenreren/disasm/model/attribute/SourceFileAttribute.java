/*
 * Records the name of the source file a class came from, as a char array.
 */
package com.fenreren.disasm.model.attribute;

import com.fenreren.disasm.ItemVisitor;

public class SourceFileAttribute extends Attribute {
	public char[] sourceFile;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitSourceFile(this);
	}
}
