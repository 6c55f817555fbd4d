/*
 * Builds class-file models by hand, prints them with ClassFileDisassembler and compares the full
 * text. The disassembler collects everything it prints, and toString returns all of it. Each
 * nested level adds one tab, and the expected text pins down which numbers print in hex and which
 * in decimal. It also fixes how shared flag bits are named for classes and for methods, and when a
 * wide prefix appears. The second test covers a Code attribute given raw bytes and single opcodes
 * printed alone.
 */
package com.fenreren.disasm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fenreren.disasm.model.AccessFlags;
import com.fenreren.disasm.model.ClassFile;
import com.fenreren.disasm.model.FieldInfo;
import com.fenreren.disasm.model.MethodInfo;
import com.fenreren.disasm.model.attribute.Attribute;
import com.fenreren.disasm.model.attribute.CodeAttribute;
import com.fenreren.disasm.model.attribute.ConstantValueAttribute;
import com.fenreren.disasm.model.attribute.ExceptionEntry;
import com.fenreren.disasm.model.attribute.LineNumber;
import com.fenreren.disasm.model.attribute.LineNumberTableAttribute;
import com.fenreren.disasm.model.attribute.UnknownAttribute;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.constant.FieldRefConstant;
import com.fenreren.disasm.model.constant.IntegerConstant;
import com.fenreren.disasm.model.constant.LongConstant;
import com.fenreren.disasm.model.constant.MethodRefConstant;
import com.fenreren.disasm.model.constant.NameAndTypeConstant;
import com.fenreren.disasm.model.constant.StringConstant;
import com.fenreren.disasm.model.opcode.AthrowOpcode;
import com.fenreren.disasm.model.opcode.Block;
import com.fenreren.disasm.model.opcode.GetFieldOpcode;
import com.fenreren.disasm.model.opcode.GotoOpcode;
import com.fenreren.disasm.model.opcode.IincOpcode;
import com.fenreren.disasm.model.opcode.InvokeOpcode;
import com.fenreren.disasm.model.opcode.LdcOpcode;
import com.fenreren.disasm.model.opcode.Opcode;
import com.fenreren.disasm.model.opcode.RetOpcode;
import com.fenreren.disasm.model.opcode.StoreOpcode;
import com.fenreren.disasm.model.opcode.SwitchOpcode;

public class ClassFileDisassemblerTest {

	/**
	 * Builds a class constant holding only its internal name as chars, the form the model keeps
	 * names in.
	 */
	static ClassConstant cls(String name) {
		ClassConstant c = new ClassConstant();
		c.name = name.toCharArray();
		return c;
	}

	/**
	 * isMethod decides how shared bits are named when printed, as the two 0x21 cases below show.
	 */
	static AccessFlags flags(int value, boolean isMethod) {
		AccessFlags f = new AccessFlags();
		f.value = value;
		f.isMethod = isMethod;
		return f;
	}

	static NameAndTypeConstant nameAndType(String name, String descriptor) {
		NameAndTypeConstant n = new NameAndTypeConstant();
		n.name = name.toCharArray();
		n.descriptor = descriptor.toCharArray();
		return n;
	}

	/**
	 * Wraps opcodes in a block; catchBlock adds "(catch)" to the printed block heading.
	 */
	static Block block(int index, boolean catchBlock, Opcode... opcodes) {
		Block b = new Block();
		b.index = index;
		b.catchBlock = catchBlock;
		b.opcodes = opcodes;
		return b;
	}

	static ExceptionEntry exception(int start, int end, int handler, ClassConstant catchType) {
		ExceptionEntry e = new ExceptionEntry();
		e.startPc = start;
		e.endPc = end;
		e.handlerPc = handler;
		e.catchType = catchType;
		return e;
	}

	/**
	 * Runs one opcode through a new disassembler and returns only that opcode's text, unindented
	 * because nothing encloses it.
	 */
	static String print(Opcode opcode) {
		ClassFileDisassembler disassembler = new ClassFileDisassembler();
		opcode.accept((ItemVisitor) disassembler);
		return disassembler.toString();
	}

	@Test
	public void printsAHandBuiltClass() {
		ClassFile classFile = new ClassFile();
		// 52 is 0x34 and the expected text shows 34.0, so the version prints in hex with the unset
		// minor version as 0.
		classFile.majorVersion = 52;
		// 0x21 is 0x01 + 0x20, printed for a class as Public Super.
		classFile.accessFlags = flags(0x21, false);
		classFile.thisClass = cls("a/Foo");
		classFile.superClass = cls("java/lang/Object");
		classFile.interfaces = new ClassConstant[] { cls("java/lang/Runnable") };

		FieldInfo field = new FieldInfo();
		// 0x1A is 0x02 + 0x08 + 0x10, printed as Private Static Final, lowest bit first.
		field.accessFlags = flags(0x1A, false);
		field.name = "MAX".toCharArray();
		field.type = "I".toCharArray();
		ConstantValueAttribute constantValue = new ConstantValueAttribute();
		IntegerConstant seven = new IntegerConstant();
		seven.value = 7;
		constantValue.value = seven;
		field.attributes = new Attribute[] { constantValue };
		classFile.fields = new FieldInfo[] { field };

		LdcOpcode ldcString = new LdcOpcode();
		StringConstant hi = new StringConstant();
		hi.value = "hi".toCharArray();
		ldcString.constant = hi;
		// A long constant loaded through LdcOpcode prints as ldc2_w, while the string one above
		// prints as plain ldc with its text.
		LdcOpcode ldcLong = new LdcOpcode();
		LongConstant hundred = new LongConstant();
		hundred.value = 100;
		ldcLong.constant = hundred;
		IincOpcode iinc = new IincOpcode();
		// 300 does not fit in a byte, so the expected output puts a wide line before the iinc
		// line.
		iinc.index = 300;
		iinc.increment = 1;
		SwitchOpcode tableSwitch = new SwitchOpcode();
		// The default and case targets print in hex: target 0x30 appears as "default: 30".
		tableSwitch.table = true;
		tableSwitch.target = 0x30;
		tableSwitch.keys = new int[] { 0, 1 };
		tableSwitch.targets = new int[] { 0x10, 0x20 };
		InvokeOpcode invoke = new InvokeOpcode();
		// Kind 3 prints as invokevirtual, followed by owner.name and then the method descriptor.
		invoke.kind = 3;
		invoke.method = new MethodRefConstant();
		invoke.method.className = "java/io/PrintStream".toCharArray();
		invoke.method.nameAndType = nameAndType("println", "(Ljava/lang/String;)V");
		GetFieldOpcode getStatic = new GetFieldOpcode();
		// isStatic selects getstatic; the field prints its descriptor first, then owner.name.
		getStatic.isStatic = true;
		getStatic.field = new FieldRefConstant();
		getStatic.field.className = "java/lang/System".toCharArray();
		getStatic.field.nameAndType = nameAndType("out", "Ljava/io/PrintStream;");
		GotoOpcode jump = new GotoOpcode();
		// 0x40 prints as goto 40, another jump target shown in hex.
		jump.target = 0x40;
		StoreOpcode store = new StoreOpcode();
		store.index = 1;
		// Index 1 with type 1 prints as astore_1, the short form with the index inside the
		// mnemonic.
		store.type = 1;

		CodeAttribute code = new CodeAttribute();
		// Each block's opcodes print one tab deeper than its "Block n" heading.
		code.instructions = new Block[] { block(0, false, ldcString, ldcLong, iinc, tableSwitch, getStatic, invoke, jump),
				block(1, true, store, new AthrowOpcode()) };
		// Exception-table pcs print in decimal, so handler 0x41 appears as HandlerPC : 65. The
		// second entry's null catch type prints as ANY.
		code.exceptionTable = new ExceptionEntry[] { exception(0, 16, 0x41, cls("java/lang/Exception")),
				exception(0, 16, 0x41, null) };
		LineNumberTableAttribute lines = new LineNumberTableAttribute();
		LineNumber line = new LineNumber();
		line.lineNumber = 12;
		lines.lineNumbers = new LineNumber[] { line };
		UnknownAttribute unknown = new UnknownAttribute();
		unknown.name = "Custom".toCharArray();
		// (byte) 0x80 is negative as a Java byte, yet the expected dump shows 80: each byte prints
		// as two unsigned hex digits plus a space.
		unknown.bytes = new byte[] { 0x0A, (byte) 0x80 };
		code.attributes = new Attribute[] { lines, unknown };

		MethodInfo method = new MethodInfo();
		// With isMethod set, bit 0x20 is named Synchronized rather than the Super the class flags
		// gave for the same bit.
		method.accessFlags = flags(0x21, true);
		method.name = "run".toCharArray();
		method.returnType = "V".toCharArray();
		method.parameterTypes = new char[][] { "I".toCharArray(), "Ljava/lang/String;".toCharArray() };
		method.attributes = new Attribute[] { code };
		classFile.methods = new MethodInfo[] { method };
		// An empty array still prints the Attributes heading with nothing under it, which ends the
		// expected text.
		classFile.attributes = new Attribute[0];

		// visitClassFile prints the whole tree in one call. Every field, method and attribute
		// section is followed by the blank lines shown in the expected text.
		ClassFileDisassembler disassembler = new ClassFileDisassembler();
		disassembler.visitClassFile(classFile);
		String expected = "== ClassFile == \n"
				+ "major.minor version : 34.0\n"
				+ "Acces Flags : Public Super \n"
				+ "This : a/Foo\n"
				+ "Super : java/lang/Object\n"
				+ "Interfaces : 1\n"
				+ "\tjava/lang/Runnable\n"
				+ "Fields : 1\n"
				+ "\t== Field ==\n"
				+ "\tAccess Flags : Private Static Final \n"
				+ "\tName : MAX\n"
				+ "\tType : I\n"
				+ "\tAttributes : \n"
				+ "\t\t== ConstantValue Attribute ==\n"
				+ "\t\t7\n"
				+ "\n"
				+ "\n"
				+ "Methods : 1\n"
				+ "\t== Method ==\n"
				+ "\tFlag : Public Synchronized \n"
				+ "\tName : run\n"
				+ "\tReturn Type : V\n"
				+ "\tParams : I, Ljava/lang/String;\n"
				+ "\tAttributes : \n"
				+ "\t\t== Code Attribute ==\n"
				+ "\t\tOpCodes : \n"
				+ "\t\t\tBlock 0 :\n"
				+ "\t\t\t\tldc hi\n"
				+ "\t\t\t\tldc2_w 100\n"
				+ "\t\t\t\twide\n"
				+ "\t\t\t\tiinc local variable 300 by 1\n"
				+ "\t\t\t\ttableswitch \n"
				+ "\t\t\t\t\tdefault: 30\n"
				+ "\t\t\t\t\tcase 0: 10\n"
				+ "\t\t\t\t\tcase 1: 20\n"
				+ "\t\t\t\tgetstatic Ljava/io/PrintStream; java/lang/System.out\n"
				+ "\t\t\t\tinvokevirtual java/io/PrintStream.println (Ljava/lang/String;)V\n"
				+ "\t\t\t\tgoto 40\n"
				+ "\t\t\tBlock 1 (catch) :\n"
				+ "\t\t\t\tastore_1\n"
				+ "\t\t\t\tathrow\n"
				+ "\t\tExceptions : 2\n"
				+ "\t\t\t== Exception ==\n"
				+ "\t\t\tStartPC : 0\n"
				+ "\t\t\tEndPC : 16\n"
				+ "\t\t\tHandlerPC : 65\n"
				+ "\t\t\tCatch class : java/lang/Exception\n"
				+ "\n"
				+ "\t\t\t== Exception ==\n"
				+ "\t\t\tStartPC : 0\n"
				+ "\t\t\tEndPC : 16\n"
				+ "\t\t\tHandlerPC : 65\n"
				+ "\t\t\tCatch class : ANY\n"
				+ "\n"
				+ "\t\tAttributes : \n"
				+ "\t\t\t== LineNumberTable Attribute ==\n"
				+ "\t\t\tLine Numbers : 1\n"
				+ "\t\t\t\t== Line Number ==\n"
				+ "\t\t\t\tStartPC : 0\n"
				+ "\t\t\t\tLine Number : 12\n"
				+ "\n"
				+ "\n"
				+ "\t\t\t== Custom Attribute == (Unknown)\n"
				+ "\t\t\tBytes : 0A 80 \n"
				+ "\n"
				+ "\n"
				+ "\n"
				+ "Attributes : \n";
		assertEquals(expected, disassembler.toString());
	}

	@Test
	public void printsRawCodeOpcodesThroughTheVisitorAndRetWideOnlyPastAByte() {
		CodeAttribute code = new CodeAttribute();
		code.maxStack = 2;
		code.maxLocals = 3;
		// This attribute has raw bytes and no blocks, so it prints max stack, max locals and the
		// bytes in hex instead of opcode listings.
		code.code = new byte[] { 0x2A, (byte) 0xB1 };
		code.exceptionTable = new ExceptionEntry[0];
		code.attributes = new Attribute[0];
		ClassFileDisassembler disassembler = new ClassFileDisassembler();
		code.accept(disassembler);
		assertEquals("== Code Attribute ==\nMax stack : 2\nMax locals : 3\nCode : 2A B1 \n"
				+ "Exceptions : 0\nAttributes : \n", disassembler.toString());

		// A fresh disassembler is used, as in print, because toString returns all text printed so
		// far.
		disassembler = new ClassFileDisassembler();
		new AthrowOpcode().accept((Visitor) disassembler);
		assertEquals("athrow\n", disassembler.toString());

		RetOpcode ret = new RetOpcode();
		// 200 fits in an unsigned byte, so no wide line is printed; 300 in the next step needs
		// one.
		ret.index = 200;
		assertEquals("ret local variable 200\n", print(ret));
		ret.index = 300;
		assertEquals("wide\nret local variable 300\n", print(ret));
	}
}
