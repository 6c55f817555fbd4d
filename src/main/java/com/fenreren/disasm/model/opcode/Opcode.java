/*
 * The base of the decoded opcode types, each of which routes itself to one ItemVisitor method.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;
import com.fenreren.disasm.Visitor;

/**
 * A decoded instruction of a class file. It accepts both the item visitor and the IR Visitor.
 */
public abstract class Opcode {
	public abstract void accept(ItemVisitor visitor);

	/**
	 * Because the argument has the static type Opcode, this calls the visit(Opcode) overload of
	 * Visitor for every subclass that does not override it.
	 */
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
