/*
 * Exercises how Type reads and builds descriptors with a SymbolTable that interns names and
 * collects problems. The asserted sort codes are 10 for int, 11 for an array, 1 for an object and
 * 0 for void. An array type keeps its dimension separate from its element. Object descriptors and
 * internal names come back as the table's interned arrays, checked by identity. Bad input is
 * reported into symbols.problems without an exception.
 */
package com.fenreren.disasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class TypeTest {
	@Test
	public void readsAndBuildsDescriptors() {
		SymbolTable symbols = new SymbolTable();
		// Three arguments: int, long array and object; the V after ')' is not among them.
		Type[] args = Type.getArgumentTypes("(I[JLa/B;)V".toCharArray(), symbols);
		assertEquals(3, args.length);
		assertEquals(10, args[0].sort);
		assertEquals(11, args[1].sort);
		assertEquals(1, args[1].dimension);
		assertEquals(1, args[2].sort);
		assertEquals("I", String.valueOf(args[0].descriptor));
		assertEquals("[J", String.valueOf(args[1].descriptor));
		assertSame(symbols.internString("La/B;"), args[2].descriptor);
		assertEquals(0, Type.getReturnType("(I[JLa/B;)V".toCharArray(), symbols).sort);
		assertEquals("(I[J)La/B;", String.valueOf(Type.getMethodDescriptor(
				new char[][] { "I".toCharArray(), "[J".toCharArray() }, "La/B;".toCharArray(), symbols)));

		Type array = Type.getObjectType("a/B".toCharArray(), symbols);
		// A dimension of 2 puts two '[' before the element descriptor, while the internal name
		// stays the element's a/B.
		array.setDimension(2, symbols);
		assertEquals("[[La/B;", String.valueOf(array.descriptor));
		assertSame(symbols.internString("a/B"), array.getInternalName(symbols));

		// A descriptor without its opening parenthesis is recorded as malformed; the returned
		// array is not checked.
		Type.getArgumentTypes("I)V".toCharArray(), symbols);
		assertNull(Type.getDescriptorByCode(3, symbols));
		assertEquals(Arrays.asList("malformed method descriptor I)V", "unknown type code 3"), symbols.problems);
	}
}
