/*
 * A monitor opcode in which enter tells entry from exit.
 */
package com.fenreren.disasm.model.opcode;

import com.fenreren.disasm.ItemVisitor;

public class MonitorOpcode extends Opcode {
	public boolean enter;

	@Override
	public void accept(ItemVisitor visitor) {
		visitor.visitMonitor(this);
	}
}
