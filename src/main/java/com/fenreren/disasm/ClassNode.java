/*
 * Links a ClassFile to its parent node, forming a chain that ends where parent is null.
 */
package com.fenreren.disasm;

import com.fenreren.disasm.model.ClassFile;

/**
 * A class in the hierarchy that Frame searches for common superclasses; parent is null at the root.
 */
public class ClassNode {
	public ClassFile classInfo;
	public ClassNode parent;

	public ClassNode(ClassFile classInfo, ClassNode parent) {
		this.classInfo = classInfo;
		this.parent = parent;
	}
}
