/*
 * Switch opcode: table true prints as tableswitch, target is the default, and keys[i] pairs with
 * targets[i].
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class SwitchOpcode extends Opcode {
	public boolean table;
	public int target;
	public int[] keys, targets;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitSwitch(this);
	}
}
