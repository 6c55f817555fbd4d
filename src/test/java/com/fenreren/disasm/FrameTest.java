/*
 * Checks that Frame infers the type of every local slot and stack slot before each instruction of
 * a method built from basic blocks. execute and getFrames fill frame.states, indexed as
 * [block][instruction][0 for the stack, 1 for locals][slot], with each slot a Type or null. States
 * meeting at a join or loop header are merged through the ClassNode hierarchy. An impossible merge
 * adds a line to the shared SymbolTable's problems list. The helpers set only the model fields
 * these passes read.
 */
package com.fenreren.disasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import com.fenreren.disasm.model.AccessFlags;
import com.fenreren.disasm.model.ClassFile;
import com.fenreren.disasm.model.MethodInfo;
import com.fenreren.disasm.model.attribute.CodeAttribute;
import com.fenreren.disasm.model.attribute.ExceptionEntry;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.constant.FieldRefConstant;
import com.fenreren.disasm.model.constant.NameAndTypeConstant;
import com.fenreren.disasm.model.instructions.BasicBlock;
import com.fenreren.disasm.model.instructions.BranchInstruction;
import com.fenreren.disasm.model.instructions.DupInstruction;
import com.fenreren.disasm.model.instructions.GetFieldInstruction;
import com.fenreren.disasm.model.instructions.GotoInstruction;
import com.fenreren.disasm.model.instructions.IfZeroInstruction;
import com.fenreren.disasm.model.instructions.Instruction;
import com.fenreren.disasm.model.instructions.LoadLocalInstruction;
import com.fenreren.disasm.model.instructions.NullConstantInstruction;
import com.fenreren.disasm.model.instructions.PopInstruction;
import com.fenreren.disasm.model.instructions.ReturnInstruction;
import com.fenreren.disasm.model.instructions.ReturnVoidInstruction;
import com.fenreren.disasm.model.instructions.ThrowInstruction;

public class FrameTest {
	/**
	 * Shared by classFile and every Frame, so interned names are the same arrays and all problems
	 * land in the one list the tests check.
	 */
	final SymbolTable symbols = new SymbolTable();
	final ClassFile owner = classFile("a/Owner");

	ClassFile classFile(String name) {
		ClassFile c = new ClassFile();
		c.thisClass = new ClassConstant();
		c.thisClass.name = symbols.internString(name);
		return c;
	}

	static BasicBlock block(int index, Instruction... instructions) {
		BasicBlock b = new BasicBlock();
		b.index = index;
		b.instructions = instructions;
		// A trailing branch instruction also becomes the block's branch, so a jump needs no
		// separate setup; other blocks keep branch null and use next for fall-through.
		if (instructions.length > 0 && instructions[instructions.length - 1] instanceof BranchInstruction) {
			b.branch = (BranchInstruction) instructions[instructions.length - 1];
		}
		return b;
	}

	/**
	 * Sets the target and returns the same instruction with its own type, so it can sit inline in
	 * a block's instruction list.
	 */
	static <T extends BranchInstruction> T branch(T instruction, BasicBlock target) {
		instruction.target = target;
		return instruction;
	}

	static LoadLocalInstruction load(int index) {
		LoadLocalInstruction l = new LoadLocalInstruction();
		l.index = index;
		return l;
	}

	static GetFieldInstruction getStatic(String descriptor) {
		GetFieldInstruction g = new GetFieldInstruction();
		g.isStatic = true;
		g.field = new FieldRefConstant();
		g.field.nameAndType = new NameAndTypeConstant();
		g.field.nameAndType.descriptor = descriptor.toCharArray();
		return g;
	}

	static MethodInfo method(int access, String params, ExceptionEntry[] exceptions, BasicBlock... blocks) {
		MethodInfo m = new MethodInfo();
		m.accessFlags = new AccessFlags();
		m.accessFlags.value = access;
		m.name = "m".toCharArray();
		// Descriptors are split on spaces with empty pieces dropped, so "" gives no parameters and
		// "J I" gives a long, then an int.
		m.parameterTypes = Arrays.stream(params.split(" ")).filter(p -> !p.isEmpty()).map(String::toCharArray)
				.toArray(char[][]::new);
		m.code = new CodeAttribute();
		// Four slots each for stack and locals, which is why every recorded state array below has
		// length 4.
		m.code.maxStack = 4;
		m.code.maxLocals = 4;
		m.code.blocks = blocks;
		m.code.exceptionTable = exceptions;
		return m;
	}

	static String descriptor(Type type) {
		// Maps an empty slot to null so slot lists can be compared as descriptor strings.
		return type == null ? null : String.valueOf(type.descriptor);
	}

	@Test
	public void computesTheFramesOfAnInstanceMethodWithALoopAndAHandler() {
		// Block 0 loads the long in local 1 and the int in local 3, pushes null, then pops three
		// times.
		BasicBlock b0 = block(0, load(1), load(3), new NullConstantInstruction(), new PopInstruction(), new PopInstruction(),
				new PopInstruction());
		BasicBlock b2 = block(2, load(3), new ReturnInstruction());
		// Blocks 1 and 3 form a loop: 1 tests local 3 and exits to 2 or falls to 3, which jumps
		// back to 1, so block 1 is reached from two sides.
		BasicBlock b1 = block(1, load(3), branch(new IfZeroInstruction(), b2));
		BasicBlock b3 = block(3, branch(new GotoInstruction(), b1));
		BasicBlock b4 = block(4, new ThrowInstruction());
		b4.isHandler = true;
		b0.next = b1;
		b1.next = b3;
		ExceptionEntry handler = new ExceptionEntry();
		handler.handlerBlock = b4;
		handler.catchType = new ClassConstant();
		handler.catchType.name = "java/lang/Exception".toCharArray();
		// Access 0x01 has no static bit, so local 0 holds this, typed as the owner class.
		MethodInfo m = method(0x01, "J I", new ExceptionEntry[] { handler }, b0, b1, b2, b3, b4);

		Frame frame = new Frame(new ClassNode[0], symbols);
		// Asks for the state before block 0's instruction 3, the first pop; index 0 of the result
		// is the stack and index 1 is the locals.
		Type[][] beforeFirstPop = frame.getFrames(m, owner, 0, 3);

		// Locals hold this in 0, the long in 1 with its second slot 2 left null, and the int in 3.
		// The stack keeps the same two-slot rule for J and types the pushed null as
		// java/lang/Object.
		Type[] locals = beforeFirstPop[1];
		assertEquals(Arrays.asList("La/Owner;", "J", null, "I"), Arrays.stream(locals).map(FrameTest::descriptor).toList());
		assertEquals(Arrays.asList("J", null, "I", "Ljava/lang/Object;"), Arrays.stream(beforeFirstPop[0]).map(FrameTest::descriptor).toList());
		// Block 2's Return sees the int loaded from local 3 at the bottom of the stack.
		assertEquals("I", descriptor(frame.states[2][1][0][0]));
		// The handler block starts with only its catch type on the stack.
		assertEquals(Arrays.asList("Ljava/lang/Exception;", null, null, null),
				Arrays.stream(frame.states[4][0][0]).map(FrameTest::descriptor).toList());

		// dup2 keeps the order of the two words; a handler starts from an empty stack although the
		// throwing path left two values under the exception
		DupInstruction dup2 = new DupInstruction();
		// copyCount 2 copies the top two stack slots as a pair.
		dup2.copyCount = 2;
		BasicBlock thrower = block(0, load(0), getStatic("F"), dup2, new PopInstruction(), new ThrowInstruction());
		BasicBlock catcher = block(1, new ThrowInstruction());
		catcher.isHandler = true;
		ExceptionEntry any = new ExceptionEntry();
		any.handlerBlock = catcher;
		// The same Frame runs a second method; the asserts below read states as this execute
		// leaves them.
		frame.execute(method(0x08, "I", new ExceptionEntry[] { any }, thrower, catcher), owner);
		assertEquals(Arrays.asList("I", "F", "I", "F"), Arrays.stream(frame.states[0][3][0]).map(FrameTest::descriptor).toList());
		// A handler entry with no catch type starts with java/lang/Object on the stack.
		assertEquals(Arrays.asList("Ljava/lang/Object;", null, null, null),
				Arrays.stream(frame.states[1][0][0]).map(FrameTest::descriptor).toList());
		// Every merge so far must succeed; any mismatch would have added a line to
		// symbols.problems.
		assertEquals(0, symbols.problems.size());
	}

	/**
	 * Two branches leave first and second on the stack and meet at a join; returns the stack type
	 * recorded at the join.
	 */
	Type meet(Frame frame, String first, String second) {
		// Entry tests local 0 and either falls to left or branches to right; left jumps to join
		// and right falls into it, so join gets two incoming stacks.
		BasicBlock join = block(3, new ReturnVoidInstruction());
		BasicBlock left = block(1, getStatic(first), branch(new GotoInstruction(), join));
		BasicBlock right = block(2, getStatic(second));
		BasicBlock entry = block(0, load(0), branch(new IfZeroInstruction(), right));
		entry.next = left;
		right.next = join;
		// A static method with one int parameter, so load(0) reads an int.
		frame.execute(method(0x08, "I", new ExceptionEntry[0], entry, left, right, join), owner);
		// Block 3, instruction 0, stack slot 0: the merged type at the join.
		return frame.states[3][0][0][0];
	}

	@Test
	public void mergesStacksAtJoinsAndLoops() {
		// ClassNode pairs a class with its parent node, null for the root; A and B both have C as
		// parent.
		ClassNode c = new ClassNode(classFile("a/C"), null);
		ClassNode[] hierarchy = { c, new ClassNode(classFile("a/A"), c), new ClassNode(classFile("a/B"), c) };
		Frame frame = new Frame(hierarchy, symbols);

		// A and B meet at their nearest common superclass, C.
		assertEquals("La/C;", descriptor(meet(frame, "La/A;", "La/B;")));
		// Equal types merge to themselves, even D, which the hierarchy does not list.
		assertEquals("La/D;", descriptor(meet(frame, "La/D;", "La/D;")));
		assertEquals(0, symbols.problems.size());

		// a loop header reached with two classes terminates at their common superclass
		GotoInstruction back = new GotoInstruction();
		// The header pops on entry and pushes B before jumping back, so it is reached with A from
		// entry and with B from itself.
		BasicBlock header = block(1, new PopInstruction(), getStatic("La/B;"), back);
		back.target = header;
		BasicBlock entry = block(0, getStatic("La/A;"));
		entry.next = header;
		frame.execute(method(0x08, "", new ExceptionEntry[0], entry, header), owner);
		assertEquals("La/C;", descriptor(frame.states[1][0][0][0]));

		// An int and a reference cannot merge, so the slot is null and one problem is recorded,
		// naming the owner class and method.
		assertNull(meet(frame, "I", "La/A;"));
		assertEquals(Arrays.asList("frame mismatch in a/Owner.m"), symbols.problems);
	}
}
