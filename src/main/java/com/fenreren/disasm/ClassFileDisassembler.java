/*
 * Turns a parsed class-file model into indented plain text by acting as the visitor that each
 * model item calls back through accept. visitClassFile drives the walk: version, flags, this and
 * super classes, interfaces, then fields, methods and class attributes, each of which recurses
 * into its own attributes, code, frames and instructions. Every callback appends to one shared
 * StringBuffer, and depth is the number of tabs writeIndent puts before a line. Each nested list
 * raises depth before its children and lowers it after, so those two calls must stay paired or
 * every later line is indented wrongly. toString hands back whatever has been appended so far.
 */
package com.fenreren.disasm;

import com.fenreren.disasm.model.AccessFlags;
import com.fenreren.disasm.model.ClassFile;
import com.fenreren.disasm.model.FieldInfo;
import com.fenreren.disasm.model.MethodInfo;
import com.fenreren.disasm.model.attribute.Attribute;
import com.fenreren.disasm.model.attribute.CodeAttribute;
import com.fenreren.disasm.model.attribute.ConstantValueAttribute;
import com.fenreren.disasm.model.attribute.DeprecatedAttribute;
import com.fenreren.disasm.model.attribute.ExceptionEntry;
import com.fenreren.disasm.model.attribute.ExceptionsAttribute;
import com.fenreren.disasm.model.attribute.IgnoredAttribute;
import com.fenreren.disasm.model.attribute.InnerClass;
import com.fenreren.disasm.model.attribute.InnerClassesAttribute;
import com.fenreren.disasm.model.attribute.LineNumber;
import com.fenreren.disasm.model.attribute.LineNumberTableAttribute;
import com.fenreren.disasm.model.attribute.LocalVariable;
import com.fenreren.disasm.model.attribute.LocalVariableTableAttribute;
import com.fenreren.disasm.model.attribute.OmittedAttribute;
import com.fenreren.disasm.model.attribute.SourceFileAttribute;
import com.fenreren.disasm.model.attribute.StackMapAttribute;
import com.fenreren.disasm.model.attribute.StackMapTableAttribute;
import com.fenreren.disasm.model.attribute.SyntheticAttribute;
import com.fenreren.disasm.model.attribute.UnknownAttribute;
import com.fenreren.disasm.model.attribute.stackmap.AppendFrame;
import com.fenreren.disasm.model.attribute.stackmap.ChopFrame;
import com.fenreren.disasm.model.attribute.stackmap.FullFrame;
import com.fenreren.disasm.model.attribute.stackmap.SameFrame;
import com.fenreren.disasm.model.attribute.stackmap.SameLocals1StackItemFrame;
import com.fenreren.disasm.model.attribute.stackmap.type.DoubleType;
import com.fenreren.disasm.model.attribute.stackmap.type.FloatType;
import com.fenreren.disasm.model.attribute.stackmap.type.IntegerType;
import com.fenreren.disasm.model.attribute.stackmap.type.LongType;
import com.fenreren.disasm.model.attribute.stackmap.type.NullType;
import com.fenreren.disasm.model.attribute.stackmap.type.ObjectType;
import com.fenreren.disasm.model.attribute.stackmap.type.TopType;
import com.fenreren.disasm.model.attribute.stackmap.type.UninitializedThisType;
import com.fenreren.disasm.model.attribute.stackmap.type.UninitializedType;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.constant.Constant;
import com.fenreren.disasm.model.constant.DoubleConstant;
import com.fenreren.disasm.model.constant.FieldRefConstant;
import com.fenreren.disasm.model.constant.FloatConstant;
import com.fenreren.disasm.model.constant.IntegerConstant;
import com.fenreren.disasm.model.constant.LongConstant;
import com.fenreren.disasm.model.constant.MethodRefConstant;
import com.fenreren.disasm.model.constant.NameAndTypeConstant;
import com.fenreren.disasm.model.constant.StringConstant;
import com.fenreren.disasm.model.opcode.AconstNullOpcode;
import com.fenreren.disasm.model.opcode.AnewarrayOpcode;
import com.fenreren.disasm.model.opcode.ArithmeticOpcode;
import com.fenreren.disasm.model.opcode.ArrayLengthOpcode;
import com.fenreren.disasm.model.opcode.ArrayLoadOpcode;
import com.fenreren.disasm.model.opcode.ArrayStoreOpcode;
import com.fenreren.disasm.model.opcode.AthrowOpcode;
import com.fenreren.disasm.model.opcode.Block;
import com.fenreren.disasm.model.opcode.CheckcastOpcode;
import com.fenreren.disasm.model.opcode.CompareOpcode;
import com.fenreren.disasm.model.opcode.ConversionOpcode;
import com.fenreren.disasm.model.opcode.DupOpcode;
import com.fenreren.disasm.model.opcode.GetFieldOpcode;
import com.fenreren.disasm.model.opcode.GotoOpcode;
import com.fenreren.disasm.model.opcode.IfCmpOpcode;
import com.fenreren.disasm.model.opcode.IfNullOpcode;
import com.fenreren.disasm.model.opcode.IfOpcode;
import com.fenreren.disasm.model.opcode.IincOpcode;
import com.fenreren.disasm.model.opcode.InstanceofOpcode;
import com.fenreren.disasm.model.opcode.InvokeOpcode;
import com.fenreren.disasm.model.opcode.InvokeSpecialOpcode;
import com.fenreren.disasm.model.opcode.JsrOpcode;
import com.fenreren.disasm.model.opcode.LdcOpcode;
import com.fenreren.disasm.model.opcode.LoadOpcode;
import com.fenreren.disasm.model.opcode.MonitorOpcode;
import com.fenreren.disasm.model.opcode.MultianewarrayOpcode;
import com.fenreren.disasm.model.opcode.NewOpcode;
import com.fenreren.disasm.model.opcode.NewarrayOpcode;
import com.fenreren.disasm.model.opcode.NopOpcode;
import com.fenreren.disasm.model.opcode.Opcode;
import com.fenreren.disasm.model.opcode.PopOpcode;
import com.fenreren.disasm.model.opcode.PutFieldOpcode;
import com.fenreren.disasm.model.opcode.RetOpcode;
import com.fenreren.disasm.model.opcode.ReturnOpcode;
import com.fenreren.disasm.model.opcode.StoreOpcode;
import com.fenreren.disasm.model.opcode.SwapOpcode;
import com.fenreren.disasm.model.opcode.SwitchOpcode;
import com.fenreren.disasm.model.opcode.UnaryOpcode;
import com.fenreren.disasm.spec.ClassFileNames;

/**
 * This class is responsible for printing a textual representation of a JVMSpec
 * implementation. Elements are printed in the order of the ClassFile.
 */
public class ClassFileDisassembler extends EmptyVisitor implements ItemVisitor {

	/**
	 * The output buffer.
	 */
	private StringBuffer output = new StringBuffer();

	/**
	 * Current depth, for indentation purpose.
	 */
	private int depth;

	/**
	 * Gets the result of the disassembly.
	 * 
	 * @return the disassembly result
	 */
	@Override
	public String toString() {
		// Returns everything appended since construction; the buffer is never cleared, so visiting
		// a second class file on the same instance adds to the first one's text.
		return this.output.toString();
	}

	/**
	 * Adds the current indentation to the output.
	 */
	private void writeIndent() {
		// Writes one tab per level of depth; a depth of zero or below writes nothing.
		int n = this.depth;
		while (--n >= 0)
			this.output.append('\t');
	}

	/**
	 * The cast fixes at compile time which accept overload is chosen, the one taking an
	 * ItemVisitor, so the opcode calls back into this class's visitXxx methods.
	 */
	@Override
	public void visit(Opcode item) {
		item.accept((ItemVisitor) this);
	}

	/**
	 * Prints the whole class at depth zero, so its own header lines carry no indentation. The
	 * version is shown in hex, so a major version of 52 with minor 0 prints as "34.0".
	 */
	@Override
	public void visitClassFile(ClassFile classFile) {
		this.output.append("== ClassFile == ").append('\n').append(
				"major.minor version : ").append(toHexString(classFile.majorVersion))
				.append('.').append(toHexString(classFile.minorVersion)).append('\n')
				.append("Acces Flags : ");
		classFile.accessFlags.accept(this);
		this.output.append('\n').append("This : ");
		classFile.thisClass.accept(this);
		this.output.append('\n');
		this.output.append("Super : ");
		classFile.superClass.accept(this);
		this.output.append('\n');
		this.output.append("Interfaces : ").append(classFile.interfaces.length).append(
				'\n');
		// Starting at -1 with a pre-increment makes the loop visit indexes 0 to length-1 and skip
		// an empty array entirely; the same pattern is used throughout.
		int index = -1;
		while (++index < classFile.interfaces.length) {
			// Interfaces get a literal tab rather than writeIndent; depth is still zero here, so
			// the result matches one level of nesting.
			this.output.append("\t");
			classFile.interfaces[index].accept(this);
			this.output.append('\n');
		}
		// The printed count is the array length, which includes any null slots that the loop below
		// skips, so the count can exceed the number of fields shown.
		this.output.append("Fields : ").append(classFile.fields.length).append('\n');
		// Raised so that visitField indents its lines by one tab; lowered again before the
		// "Methods" heading.
		this.depth++;
		index = -1;
		while (++index < classFile.fields.length) {
			if (classFile.fields[index] != null) {
				classFile.fields[index].accept(this);
				this.output.append('\n');
			}
		}

		this.depth--;
		this.output.append("Methods : ").append(classFile.methods.length).append(
				'\n');
		this.depth++;
		index = -1;
		while (++index < classFile.methods.length) {
			if (classFile.methods[index] != null) {
				classFile.methods[index].accept(this);
				this.output.append('\n');
			}
		}
		this.depth--;
		this.output.append("Attributes : ").append('\n');
		this.depth++;
		// Unlike fields and methods there is no null check here, so every element of the attribute
		// array must be non-null.
		Attribute[] attributes = classFile.getAttributes();
		index = -1;
		while (++index < attributes.length) {
			attributes[index].accept(this);
			this.output.append('\n');
		}
		this.depth--;
	}

	/**
	 * Each bit is tested on its own, so several labels can appear; they come out in this fixed
	 * order, each followed by a space. For example a value of 0x0009 prints "Public Static ", and
	 * a value of 0 prints nothing.
	 */
	@Override
	public void visitAccessFlags(AccessFlags item, boolean isMethod) {
		int accessFlags = item.value;

		if ((accessFlags & 0x01) == 0x01) {
			this.output.append("Public ");
		}
		if ((accessFlags & 0x02) == 0x02) {
			this.output.append("Private ");
		}
		if ((accessFlags & 0x04) == 0x04) {
			this.output.append("Protected ");
		}
		if ((accessFlags & 0x08) == 0x08) {
			this.output.append("Static ");
		}
		if ((accessFlags & 0x10) == 0x10) {
			this.output.append("Final ");
		}
		// These three masks are shared between two meanings, and isMethod decides which label is
		// printed.
		if ((accessFlags & AccessFlags.SYNCHRONIZED_OR_SUPER) == AccessFlags.SYNCHRONIZED_OR_SUPER) {
			this.output.append(isMethod ? "Synchronized " : "Super ");
		}
		if ((accessFlags & AccessFlags.VOLATILE_OR_BRIDGE) == AccessFlags.VOLATILE_OR_BRIDGE) {
			this.output.append(isMethod ? "Bridge " : "Volatile ");
		}
		if ((accessFlags & AccessFlags.TRANSIENT_OR_VARARGS) == AccessFlags.TRANSIENT_OR_VARARGS) {
			this.output.append(isMethod ? "Varargs " : "Transient ");
		}
		if ((accessFlags & 0x100) == 0x100) {
			this.output.append("Native ");
		}
		if ((accessFlags & 0x200) == 0x200) {
			this.output.append("Interface ");
		}
		if ((accessFlags & 0x400) == 0x400) {
			this.output.append("Abstract ");
		}
		if ((accessFlags & 0x800) == 0x800) {
			this.output.append("Strictfp ");
		}
		if ((accessFlags & 0x1000) == 0x1000) {
			this.output.append("Synthetic ");
		}
		if ((accessFlags & 0x2000) == 0x2000) {
			this.output.append("Annotation ");
		}
		if ((accessFlags & 0x4000) == 0x4000) {
			this.output.append("Enum ");
		}
	}

	/**
	 * Prints a field header and its attributes at the current depth; the caller has already raised
	 * depth by one. A null name or type prints as the word "null" through nameOrNull.
	 */
	@Override
	public void visitField(FieldInfo field) {
		writeIndent();
		this.output.append("== Field ==").append('\n');
		writeIndent();
		this.output.append("Access Flags : ");
		field.accessFlags.accept(this);
		this.output.append('\n');
		writeIndent();
		this.output.append("Name : ").append(nameOrNull(field.name)).append(
				'\n');
		writeIndent();
		this.output.append("Type : ").append(nameOrNull(field.type))
				.append('\n');
		writeIndent();
		this.output.append("Attributes : ").append('\n');
		this.depth++;
		Attribute[] attributes = field.getAttributes();
		int index = -1;
		while (++index < attributes.length) {
			attributes[index].accept(this);
			this.output.append('\n');
		}
		this.depth--;
	}

	/**
	 * Same layout as visitField, with the return type and a comma-separated parameter list in
	 * place of the single type.
	 */
	@Override
	public void visitMethod(MethodInfo method) {
		writeIndent();
		this.output.append("== Method ==").append('\n');
		writeIndent();
		this.output.append("Flag : ");
		method.accessFlags.accept(this);
		this.output.append('\n');
		writeIndent();
		this.output.append("Name : ").append(nameOrNull(method.name)).append(
				'\n');
		writeIndent();
		this.output.append("Return Type : ").append(nameOrNull(method.returnType))
				.append('\n');
		writeIndent();
		this.output.append("Params : ");

		int index = -1;
		while (++index < method.parameterTypes.length) {

			this.output.append(nameOrNull(method.parameterTypes[index]));
			if (index < method.parameterTypes.length - 1)
				this.output.append(", ");
		}
		this.output.append('\n');
		writeIndent();
		this.output.append("Attributes : ").append('\n');
		this.depth++;
		Attribute[] attributes = method.getAttributes();
		int i = -1;
		while (++i < attributes.length) {
			attributes[i].accept(this);
			this.output.append('\n');
		}
		this.depth--;
	}

	/**
	 * Works in one of two modes: when instructions is null it dumps max stack, max locals and the
	 * raw code bytes; otherwise it prints the decoded instructions and leaves out the stack and
	 * locals figures. The exception table and nested attributes follow in both modes.
	 */
	@Override
	public void visitCodeAttribute(CodeAttribute codeAttribute) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.CODE).append(" Attribute ==").append(
				'\n');
		if (codeAttribute.instructions == null) {
			writeIndent();
			this.output.append("Max stack : ").append(codeAttribute.maxStack).append(
					'\n');
			writeIndent();
			this.output.append("Max locals : ").append(codeAttribute.maxLocals)
					.append(
							'\n');
			writeIndent();
			this.output.append("Code : ");
			int index = -1;
			while (++index < codeAttribute.code.length) {
				// The mask turns the signed byte into 0..255 before conversion, so byte -1 prints
				// "FF" rather than a sign-extended value; single digits are padded, so 10 prints
				// "0A".
				String tmp = toHexString(codeAttribute.code[index] & 0xFF);
				if (tmp.length() < 2)
					tmp = '0' + tmp;
				this.output.append(tmp).append(' ');
			}
			this.output.append('\n');
		} else {
			writeIndent();
			this.output.append("OpCodes : ").append('\n');
			this.depth++;
			int index = -1;
			// No newline is added after each instruction because every opcode and block visitor
			// ends its own lines, unlike the exception and attribute loops below.
			while (++index < codeAttribute.instructions.length) {
				codeAttribute.instructions[index].accept(this);
			}
			this.depth--;
		}
		writeIndent();
		this.output.append("Exceptions : ").append(
				codeAttribute.exceptionTable.length).append('\n');
		this.depth++;
		int index = -1;
		while (++index < codeAttribute.exceptionTable.length) {
			codeAttribute.exceptionTable[index].accept(this);
			this.output.append('\n');
		}
		this.depth--;
		writeIndent();
		this.output.append("Attributes : ").append('\n');
		this.depth++;
		Attribute[] attributes = codeAttribute.getAttributes();
		index = -1;
		while (++index < attributes.length) {
			attributes[index].accept(this);
			this.output.append('\n');
		}
		this.depth--;
	}

	/**
	 * Program counters here are printed in decimal, while branch targets in the opcode visitors
	 * are printed in hex.
	 */
	@Override
	public void visitExceptionEntry(ExceptionEntry exceptionEntry) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.EXCEPTION).append(" ==").append(
				'\n');
		writeIndent();
		this.output.append("StartPC : ").append(exceptionEntry.startPc).append('\n');
		writeIndent();
		this.output.append("EndPC : ").append(exceptionEntry.endPc).append('\n');
		writeIndent();
		this.output.append("HandlerPC : ").append(exceptionEntry.handlerPc).append('\n');
		writeIndent();
		this.output.append("Catch class : ");
		// A null catch type is shown as "ANY", meaning the handler is not tied to one exception
		// class.
		if (exceptionEntry.catchType == null)
			this.output.append("ANY");
		else
			exceptionEntry.catchType.accept(this);
		this.output.append('\n');
	}

	/**
	 * The constant visitors append only the bare value, with no indent or newline, so this method
	 * supplies both around it.
	 */
	@Override
	public void visitAttributeWithValue(ConstantValueAttribute item) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.CONSTANT_VALUE).append(
				" Attribute ==").append('\n');
		writeIndent();
		item.value.accept(this);
		this.output.append('\n');
	}

	/**
	 * The constant visitors append just the value with no indentation or line end, which lets ldc,
	 * the constant value attribute and the class lines embed them in the middle of a line.
	 */
	@Override
	public void visitDoubleConstant(DoubleConstant cst) {
		this.output.append(cst.value);
	}

	@Override
	public void visitIntConstant(IntegerConstant cst) {
		this.output.append(cst.value);
	}

	@Override
	public void visitStringConstant(StringConstant stringCst) {
		this.output.append(stringCst.value);
	}

	@Override
	public void visitLongConstant(LongConstant cst) {
		this.output.append(cst.value);
	}

	@Override
	public void visitFloatConstant(FloatConstant cst) {
		this.output.append(cst.value);
	}

	/**
	 * Prints the class name as stored in the constant; used after "This : ", "Super : ", for
	 * interfaces, catch types and the type operands of new, checkcast, instanceof and array
	 * creation.
	 */
	@Override
	public void visitClassConstant(ClassConstant classCst) {
		this.output.append(classCst.name);
	}

	@Override
	public void visitNameAndType(NameAndTypeConstant nameAndType) {
		this.output.append(nameAndType.name).append(' ').append(nameAndType.descriptor);
	}

	@Override
	public void visitFieldRef(FieldRefConstant cst) {
		this.output.append(cst.nameAndType.descriptor).append(' ').append(cst.className).append('.')
				.append(cst.nameAndType.name);
	}

	/**
	 * Method references put the owner and name first and the descriptor last, the reverse of the
	 * field format, so a/B, m and ()V print as "a/B.m ()V".
	 */
	@Override
	public void visitMethodRef(MethodRefConstant methodRef) {
		this.output.append(methodRef.className).append('.').append(methodRef.nameAndType.name).append(' ')
				.append(methodRef.nameAndType.descriptor);
	}

	@Override
	public void visitDeprecatedAttribute(DeprecatedAttribute deprecated) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.DEPRECATED).append(" Attribute ==")
				.append('\n');
	}

	/**
	 * Each declared exception gets its own indented line one level below the heading.
	 */
	@Override
	public void visitExceptionsAttribute(ExceptionsAttribute exceptionsAttribute) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.EXCEPTIONS).append(" Attribute ==")
				.append('\n');
		writeIndent();
		this.output.append("Exceptions : ").append('\n');
		this.depth++;
		int i = -1;
		while (++i < exceptionsAttribute.exceptions.length) {
			writeIndent();
			this.output.append(exceptionsAttribute.exceptions[i]).append('\n');
		}
		this.depth--;
	}

	/**
	 * Prints the count and then one block per entry; visitInnerClass writes the entry's lines and
	 * this loop adds a blank line after each.
	 */
	@Override
	public void visitInnerClassesAttribute(InnerClassesAttribute innerClassesAttribute) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.INNER_CLASSES).append(
				" Attribute ==").append('\n');
		writeIndent();
		this.output.append("Inner Classes : ").append(
				innerClassesAttribute.classes.length).append('\n');
		this.depth++;
		int index = -1;
		while (++index < innerClassesAttribute.classes.length) {
			innerClassesAttribute.classes[index].accept(this);
			this.output.append('\n');
		}
		this.depth--;
	}

	@Override
	public void visitInnerClass(InnerClass innerClass) {
		writeIndent();
		this.output.append("== InnerClass ==").append('\n');
		writeIndent();
		this.output.append("Inner Info : ");
		innerClass.innerInfo.accept(this);
		this.output.append('\n');
		writeIndent();
		this.output.append("Outter Info : ");

		// A null outer class is shown as "local class" instead of being visited, which would fail
		// on null.
		if (innerClass.outerInfo == null) {
			this.output.append("local class");
		} else {
			innerClass.outerInfo.accept(this);
		}

		this.output.append('\n');
		writeIndent();
		// A null simple name prints as "anonymous" rather than "null".
		this.output.append("Name : ").append(
				nameOrDefault(innerClass.name, "anonymous")).append('\n');
		writeIndent();
		this.output.append("AccessFlags : ");
		innerClass.accessFlags.accept(this);

		this.output.append('\n');

	}

	/**
	 * Each entry maps a start offset to a source line; visitLineNumber writes both values in
	 * decimal.
	 */
	@Override
	public void visitLineNumberTable(LineNumberTableAttribute lineNumberTable) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.LINE_NUMBER_TABLE).append(" Attribute ==")
				.append('\n');
		writeIndent();
		this.output.append("Line Numbers : ")
				.append(lineNumberTable.lineNumbers.length).append('\n');
		this.depth++;
		int index = -1;
		while (++index < lineNumberTable.lineNumbers.length) {
			lineNumberTable.lineNumbers[index].accept(this);
			this.output.append('\n');
		}
		this.depth--;
	}

	@Override
	public void visitLineNumber(LineNumber lineNumber) {
		writeIndent();
		this.output.append("== Line Number ==").append('\n');
		writeIndent();
		this.output.append("StartPC : ").append(lineNumber.startPc).append('\n');
		writeIndent();
		this.output.append("Line Number : ").append(lineNumber.lineNumber)
		.append('\n');
	}

	/**
	 * Lists each local variable in a block of its own, followed by a blank line.
	 */
	@Override
	public void visitLocalVariableTable(LocalVariableTableAttribute localVariables) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.LOCAL_VARIABLE_TABLE).append(
				" Attribute ==").append('\n');
		writeIndent();
		this.output.append("Local variables : ").append(
				localVariables.localVariables.length).append('\n');
		this.depth++;
		int index = -1;
		while (++index < localVariables.localVariables.length) {
			localVariables.localVariables[index].accept(this);
			this.output.append('\n');
		}
		this.depth--;
	}

	@Override
	public void visitLocalVariable(LocalVariable localVariable) {
		writeIndent();
		this.output.append("== Local Variable ==").append('\n');
		writeIndent();
		this.output.append("StartPC : ").append(localVariable.startPc).append(
				'\n');
		writeIndent();
		this.output.append("Length : ").append(localVariable.length).append('\n');
		writeIndent();
		// The name and type are appended exactly as the model stores them, with no null
		// substitution as in visitField.
		this.output.append("Name : ").append(localVariable.name).append('\n');
		writeIndent();
		this.output.append("Type : ").append(localVariable.type).append('\n');
		writeIndent();
		this.output.append("Index : ").append(localVariable.index)
		.append('\n');
	}

	@Override
	public void visitSourceFile(SourceFileAttribute source) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.SOURCE_FILE).append(" Attribute ==")
				.append('\n');
		writeIndent();
		this.output.append("Source file : ").append(source.sourceFile).append('\n');
	}

	/**
	 * Frames write their own lines, so unlike attribute lists no extra newline is added between
	 * them; the two stack map visitors print the same layout and differ only in the heading.
	 */
	@Override
	public void visitStackMap(StackMapAttribute stack) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.STACK_MAP).append(" Attribute ==")
				.append('\n');
		writeIndent();
		this.output.append("Stack map frames : ").append('\n');
		this.depth++;
		int index = -1;
		while (++index < stack.frames.length) {
			stack.frames[index].accept(this);
		}
		this.depth--;
	}

	@Override
	public void visitStackMapTable(StackMapTableAttribute stackmaps) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.STACK_MAP_TABLE).append(
				" Attribute ==").append('\n');
		writeIndent();
		this.output.append("Stack map frames : ").append('\n');
		this.depth++;
		int index = -1;
		while (++index < stackmaps.frames.length) {
			stackmaps.frames[index].accept(this);
		}
		this.depth--;
	}

	/**
	 * The frame type number is printed in decimal but the offset delta in uppercase hex, so a
	 * delta of 26 shows as "1A". Each local type visitor writes its own full line one level
	 * deeper.
	 */
	@Override
	public void visitAppendFrame(AppendFrame frame) {
		writeIndent();
		this.output.append("== AppendFrame (").append(frame.frameType).append(
				") ==").append('\n');
		writeIndent();
		this.output.append("Offset delta : ").append(
				Integer.toHexString(frame.offsetDelta).toUpperCase()).append('\n');
		writeIndent();
		this.output.append("Locals : ").append('\n');
		this.depth++;
		int index = -1;
		while (++index < frame.locals.length) {
			frame.locals[index].accept(this);
		}
		this.depth--;
	}

	/**
	 * Only the heading and offset are printed, since a chop frame carries no type list in this
	 * model's printout.
	 */
	@Override
	public void visitChopFrame(ChopFrame frame) {
		writeIndent();
		this.output.append("== ChopFrame (").append(frame.frameType).append(
				") ==").append('\n');
		writeIndent();
		this.output.append("Offset delta : ").append(
				Integer.toHexString(frame.offsetDelta).toUpperCase()).append('\n');
	}

	/**
	 * Prints locals and then stack, each list at one level deeper than its label, so the two lists
	 * stay visually separate.
	 */
	@Override
	public void visitFullFrame(FullFrame frame) {
		writeIndent();
		this.output.append("== FullFrame (").append(frame.frameType).append(
				") ==").append('\n');
		writeIndent();
		this.output.append("Offset delta : ").append(
				Integer.toHexString(frame.offsetDelta).toUpperCase()).append('\n');
		writeIndent();
		this.output.append("Locals : ").append('\n');
		this.depth++;
		int index = -1;
		while (++index < frame.locals.length) {
			frame.locals[index].accept(this);
		}
		this.depth--;
		writeIndent();
		this.output.append("Stack : ").append('\n');
		this.depth++;
		index = -1;
		while (++index < frame.stack.length) {
			frame.stack[index].accept(this);
		}
		this.depth--;
	}

	@Override
	public void visitSameFrame(SameFrame frame) {
		writeIndent();
		this.output.append("== SameFrame (").append(frame.frameType).append(
				") ==").append('\n');
		writeIndent();
		this.output.append("Offset delta : ").append(
				Integer.toHexString(frame.offsetDelta).toUpperCase()).append('\n');
	}

	/**
	 * The single stack item is visited directly rather than looped over, with depth raised so it
	 * lines up like the items of other frames.
	 */
	@Override
	public void visitSameLocals1StackItemFrame(SameLocals1StackItemFrame frame) {
		writeIndent();
		this.output.append("== SameLocals1StackItemFrame (").append(
				frame.frameType).append(") ==").append('\n');
		writeIndent();
		this.output.append("Offset delta : ").append(
				Integer.toHexString(frame.offsetDelta).toUpperCase()).append('\n');
		writeIndent();
		this.output.append("Stack : ").append('\n');
		this.depth++;
		frame.stackItem.accept(this);
		this.depth--;
	}

	/**
	 * Each verification type visitor writes one complete indented line, which is why the frame
	 * loops add no newline of their own.
	 */
	@Override
	public void visitDoubleType(DoubleType type) {
		writeIndent();
		this.output.append("Double\n");
	}

	@Override
	public void visitFloatType(FloatType type) {
		writeIndent();
		this.output.append("Float\n");
	}

	@Override
	public void visitIntegerType(IntegerType type) {
		writeIndent();
		this.output.append("Integer\n");
	}

	@Override
	public void visitLongType(LongType type) {
		writeIndent();
		this.output.append("Long\n");
	}

	@Override
	public void visitNullType(NullType type) {
		writeIndent();
		this.output.append("Null\n");
	}

	/**
	 * Reads the class name straight from the constant instead of visiting it, so only the name
	 * follows "Object : ".
	 */
	@Override
	public void visitObjectType(ObjectType type) {
		writeIndent();
		this.output.append("Object : ").append(type.classConstant.name).append('\n');
	}

	@Override
	public void visitTopType(TopType type) {
		writeIndent();
		this.output.append("Top\n");
	}

	@Override
	public void visitUninitializedThisType(UninitializedThisType type) {
		writeIndent();
		this.output.append("UninitializedThis\n");
	}

	@Override
	public void visitUninitializedType(UninitializedType type) {
		writeIndent();
		this.output.append("Uninitialized\n");
	}

	@Override
	public void visitSyntheticAttribute(SyntheticAttribute synthetic) {
		writeIndent();
		this.output.append("== ").append(ClassFileNames.SYNTHETIC).append(" Attribute ==")
				.append('\n');
	}

	/**
	 * An attribute with no decoded form is dumped byte by byte in two-digit hex, the same format
	 * as the raw Code dump.
	 */
	@Override
	public void visitUnknownAttribute(UnknownAttribute unknownAttribute) {
		writeIndent();
		this.output.append("== ").append(nameOrNull(unknownAttribute.name))
				.append(" Attribute == (Unknown)").append('\n');
		writeIndent();
		this.output.append("Bytes : ");
		int index = -1;
		while (++index < unknownAttribute.bytes.length) {
			String tmp = toHexString(unknownAttribute.bytes[index] & 0xFF);
			if (tmp.length() < 2)
				tmp = '0' + tmp;
			this.output.append(tmp).append(' ');
		}
		this.output.append('\n');
	}

	/**
	 * Ignored and omitted attributes write nothing, but every attribute loop still appends a
	 * newline after each one, so each leaves a blank line in the output.
	 */
	@Override
	public void visitIgnoredAttribute(IgnoredAttribute attribute) {
	};

	@Override
	public void visitOmittedAttribute(OmittedAttribute attribute) {
	};

	/**
	 * Prints a labelled block and then its opcodes one level deeper; the catch marker appears when
	 * the block is flagged as a handler entry.
	 */
	@Override
	public void visitBlock(Block block) {
		writeIndent();
		this.output.append("Block ").append(block.index);
		if (block.catchBlock)
			this.output.append(" (catch)");
		this.output.append(" :\n");
		this.depth++;
		int i = -1;
		while (++i < block.opcodes.length) {
			// A null slot in the block still gets a line, "null", so positions in the printout
			// stay in step with the array.
			if (block.opcodes[i] == null) {
				writeIndent();
				this.output.append("null").append('\n');
			} else {
				block.opcodes[i].accept((ItemVisitor) this);
			}
		}
		this.depth--;
	}

	@Override
	public void visitAconstNull(AconstNullOpcode aconstNull) {
		writeIndent();
		this.output.append("aconst_null").append('\n');
	}

	@Override
	public void visitAnewarray(AnewarrayOpcode anewarray) {
		writeIndent();
		this.output.append("anewarray ");
		anewarray.type.accept(this);
		this.output.append('\n');
	}

	/**
	 * The element type becomes a one-letter prefix, so type 10 prints "iaload" and type 1 prints
	 * "aaload".
	 */
	@Override
	public void visitArrayLoad(ArrayLoadOpcode arrayLoad) {
		writeIndent();
		appendTypePrefix(arrayLoad.type);
		this.output.append("aload").append('\n');
	}

	@Override
	public void visitArraylength(ArrayLengthOpcode arrayLength) {
		writeIndent();
		this.output.append("arraylength").append('\n');
	}

	@Override
	public void visitArrayStore(ArrayStoreOpcode arrayStore) {
		writeIndent();
		appendTypePrefix(arrayStore.type);
		this.output.append("astore").append('\n');
	}

	@Override
	public void visitAthrow(AthrowOpcode athrow) {
		writeIndent();
		this.output.append("athrow").append('\n');
	}

	/**
	 * Builds the mnemonic from the type prefix and the operation, so type 10 with operation 1
	 * prints "iadd", and type 11 with operation 12 prints "lcmp".
	 */
	@Override
	public void visitArithmetic(ArithmeticOpcode arithmetic) {
		writeIndent();

		appendTypePrefix(arithmetic.type);

		switch (arithmetic.operation) {
		case 1:
			this.output.append("add");
			break;
		case 2:
			this.output.append("sub");
			break;
		case 3:
			this.output.append("mul");
			break;
		case 4:
			this.output.append("div");
			break;
		case 5:
			this.output.append("rem");
			break;
		case 6:
			this.output.append("shl");
			break;
		case 7:
			this.output.append("shr");
			break;
		case 8:
			this.output.append("ushr");
			break;
		case 9:
			this.output.append("and");
			break;
		case 10:
			this.output.append("or");
			break;
		case 11:
			this.output.append("xor");
			break;
		case 12:
			this.output.append("cmp");
			break;
		// An operation outside 1..12 leaves only the type prefix on the line.
		default:
			break;
		}
		this.output.append('\n');
	}

	/**
	 * Both ends of the conversion use the same prefix letters, so from type 10 to type 11 prints
	 * "i2l".
	 */
	@Override
	public void visitConversion(ConversionOpcode conversion) {
		writeIndent();
		appendTypePrefix(conversion.fromType);
		this.output.append('2');
		appendTypePrefix(conversion.toType);
		this.output.append('\n');
	}

	@Override
	public void visitCheckcast(CheckcastOpcode checkcast) {
		writeIndent();
		this.output.append("checkcast ");
		checkcast.type.accept(this);
		this.output.append('\n');
	}

	/**
	 * The kind adds the suffix after "cmp", so type 6 with kind 2 prints "fcmpl" and with kind 1
	 * prints "fcmpg".
	 */
	@Override
	public void visitCompare(CompareOpcode compare) {
		writeIndent();
		appendTypePrefix(compare.type);
		this.output.append("cmp");
		appendCompareSuffix(compare.kind);
		this.output.append('\n');
	}

	/**
	 * Size 2 adds a "2" and a positive depth adds "_x" and the depth, so size 2 with depth 1
	 * prints "dup2_x1", and size 1 with depth 0 prints plain "dup".
	 */
	@Override
	public void visitDup(DupOpcode dup) {
		writeIndent();
		this.output.append("dup");
		if (dup.size == 2)
			this.output.append(2);
		if (dup.depth > 0)
			this.output.append("_x").append(dup.depth);
		this.output.append('\n');
	}

	/**
	 * The static flag picks "getstatic" or "getfield", followed by the field reference in
	 * descriptor-owner-name form.
	 */
	@Override
	public void visitFieldGet(GetFieldOpcode getField) {
		writeIndent();
		this.output.append("get").append(
				getField.isStatic ? "static " : "field ");
		getField.field.accept(this);
		this.output.append('\n');
	}

	@Override
	public void visitGoto(GotoOpcode gotoOpcode) {
		writeIndent();
		this.output.append("goto");
		// The wide form is shown when the target does not fit in 16 bits: a target of 0x12345
		// masks to 0x2345, which differs, so it prints "goto_w 12345".
		if ((gotoOpcode.target & 0x0000FFFF) != gotoOpcode.target)
			this.output.append("_w");
		this.output.append(' ').append(toHexString(gotoOpcode.target));
		this.output.append('\n');
	}

	/**
	 * The condition code is appended straight after "if", so condition 1 with target 26 prints
	 * "ifeq 1A".
	 */
	@Override
	public void visitIf(IfOpcode ifOpcode) {
		writeIndent();
		this.output.append("if");
		appendCondition(ifOpcode.condition);
		this.output.append(' ').append(toHexString(ifOpcode.target));
		this.output.append('\n');
	}

	/**
	 * Type prefix and condition combine, so type 10 with condition 3 prints "if_icmplt" and type 1
	 * with condition 1 prints "if_acmpeq".
	 */
	@Override
	public void visitIfCmp(IfCmpOpcode ifCmp) {
		writeIndent();
		this.output.append("if_");
		appendTypePrefix(ifCmp.type);
		this.output.append("cmp");
		appendCondition(ifCmp.condition);
		this.output.append(' ').append(toHexString(ifCmp.target));
		this.output.append('\n');
	}

	@Override
	public void visitIfNull(IfNullOpcode ifNull) {
		writeIndent();
		this.output.append("if");
		// The nonNull flag turns "ifnull" into "ifnonnull"; the target follows in hex.
		if (ifNull.nonNull)
			this.output.append("non");
		this.output.append("null ").append(toHexString(ifNull.target)).append('\n');
	}

	@Override
	public void visitIinc(IincOpcode iinc) {
		// A separate "wide" line is printed first when the increment does not fit a signed byte or
		// the index does not fit 0..255. For example an increment of 200 casts to byte -56, which
		// differs, and index 256 masks to 0; either case triggers it.
		if ((byte) iinc.increment != iinc.increment || (iinc.index & 0x000000FF) != iinc.index) {
			writeIndent();
			this.output.append("wide");
			this.output.append('\n');
		}
		writeIndent();
		this.output.append("iinc local variable ");
		this.output.append(iinc.index).append(" by ").append(iinc.increment);
		this.output.append('\n');
	}

	@Override
	public void visitInstanceof(InstanceofOpcode instanceOf) {
		writeIndent();
		this.output.append("instanceof ");
		instanceOf.type.accept(this);
		this.output.append('\n');
	}

	/**
	 * Prints exactly like visitInvoke; the kind alone decides the mnemonic, so kind 1 gives
	 * "invokespecial" and kind 3 gives "invokevirtual".
	 */
	@Override
	public void visitInvokeSpecial(InvokeSpecialOpcode special) {
		writeIndent();
		this.output.append("invoke");
		appendInvokeKind(special.kind);
		this.output.append(' ');
		special.method.accept(this);
		this.output.append('\n');
	}

	@Override
	public void visitInvoke(InvokeOpcode invoke) {
		writeIndent();
		this.output.append("invoke");
		appendInvokeKind(invoke.kind);
		this.output.append(' ');
		invoke.method.accept(this);
		this.output.append('\n');
	}

	@Override
	public void visitJsr(JsrOpcode jsr) {
		writeIndent();
		this.output.append("jsr");
		// Uses the same 16-bit test as goto to choose between "jsr" and "jsr_w".
		if ((jsr.target & 0x0000FFFF) != jsr.target)
			this.output.append("_w");
		this.output.append(' ').append(toHexString(jsr.target));
		this.output.append('\n');
	}

	@Override
	public void visitLdc(LdcOpcode ldc) {
		writeIndent();
		this.output.append("ldc");
		// Long and double constants print as "ldc2_w"; every other constant prints as plain "ldc".
		if (isWideConstant(ldc.constant)) {
			this.output.append("2_w");
		}
		this.output.append(' ');
		ldc.constant.accept(this);
		this.output.append('\n');
	}

	@Override
	public void visitLoad(LoadOpcode load) {
		// An index above 255 gets a "wide" line first; the index itself is always joined with an
		// underscore, so index 3 of type 10 prints "iload_3" and index 300 prints "wide" then
		// "iload_300".
		if ((load.index & 0x000000FF) != load.index) {
			writeIndent();
			this.output.append("wide");
			this.output.append('\n');
		}
		writeIndent();
		appendTypePrefix(load.type);
		this.output.append("load_").append(load.index);
		this.output.append('\n');
	}

	@Override
	public void visitMonitor(MonitorOpcode monitor) {
		writeIndent();
		this.output.append("monitor");
		if (monitor.enter)
			this.output.append("enter");
		else
			this.output.append("exit");
		this.output.append('\n');
	}

	@Override
	public void visitMultianewarray(MultianewarrayOpcode multianewarray) {
		writeIndent();
		this.output.append("multianewarray ");
		multianewarray.type.accept(this);
		this.output.append('\n');
	}

	@Override
	public void visitNew(NewOpcode newOpcode) {
		writeIndent();
		this.output.append("new ");
		newOpcode.type.accept(this);
		this.output.append('\n');
	}

	@Override
	public void visitNewarray(NewarrayOpcode newarray) {
		writeIndent();
		this.output.append("newarray ");
		// The element type is spelled out in full and followed by brackets, so type 10 prints
		// "newarray int[]".
		appendArrayType(newarray.type);
		this.output.append("[]").append('\n');
	}

	@Override
	public void visitNop(NopOpcode nop) {
		writeIndent();
		this.output.append("nop").append('\n');
	}

	@Override
	public void visitPop(PopOpcode pop) {
		writeIndent();
		this.output.append("pop");
		// Size 2 prints "pop2"; any other size prints "pop".
		if (pop.size == 2)
			this.output.append(2);
		this.output.append('\n');
	}

	@Override
	public void visitFieldPut(PutFieldOpcode putField) {
		writeIndent();
		// The static flag picks "putstatic" or "putfield", followed by the field reference.
		this.output.append("put").append(
				putField.isStatic ? "static " : "field ");
		putField.field.accept(this);
		this.output.append('\n');
	}

	@Override
	public void visitRet(RetOpcode ret) {
		// As for load and store, an index outside 0..255 is preceded by "wide".
		if ((ret.index & 0x000000FF) != ret.index) {
			writeIndent();
			this.output.append("wide").append('\n');
		}
		writeIndent();
		// Unlike load and store, no type prefix is printed, only the local variable index in
		// decimal.
		this.output.append("ret local variable ").append(ret.index).append('\n');

	}

	@Override
	public void visitReturn(ReturnOpcode returnOpcode) {
		writeIndent();
		// A type without a prefix leaves the bare "return", while type 10 prints "ireturn".
		appendTypePrefix(returnOpcode.type);
		this.output.append("return").append('\n');
	}

	@Override
	public void visitStore(StoreOpcode store) {
		// Same wide rule as visitLoad: an index such as 256 masks to 0, which differs, so "wide"
		// is printed on its own line first.
		if ((store.index & 0x000000FF) != store.index) {
			writeIndent();
			this.output.append("wide");
			this.output.append('\n');
		}
		writeIndent();
		appendTypePrefix(store.type);
		this.output.append("store_").append(store.index);
		this.output.append('\n');
	}

	@Override
	public void visitSwap(SwapOpcode swap) {
		writeIndent();
		this.output.append("swap").append('\n');
	}

	@Override
	public void visitSwitch(SwitchOpcode switchOpcode) {
		writeIndent();
		// The table flag chooses "tableswitch" or "lookupswitch"; the default target and each case
		// are listed one level deeper, with targets in hex.
		this.output.append(switchOpcode.table ? "table" : "lookup").append("switch \n");
		this.depth++;
		writeIndent();
		this.output.append("default: ").append(toHexString(switchOpcode.target))
		.append('\n');
		int i = -1;
		// Keys and targets are read in parallel and the loop is bounded by the targets array, so
		// keys must be at least as long; key 5 with target 32 prints "case 5: 20".
		while (++i < switchOpcode.targets.length) {
			writeIndent();
			this.output.append("case ").append(switchOpcode.keys[i]).append(": ").append(
					toHexString(switchOpcode.targets[i])).append('\n');
		}
		this.depth--;

	}

	@Override
	public void visitUnaryOp(UnaryOpcode unary) {
		writeIndent();
		appendTypePrefix(unary.type);
		// Only operation 13 is named, as "neg", so type 7 prints "dneg"; any other operation
		// leaves just the prefix.
		switch (unary.operation) {
		case 13:
			this.output.append("neg");
			break;
		}
		this.output.append('\n');
	}

	public String nameOrDefault(char[] name, String defaultName) {
		// Handles null before conversion, since the character array is turned into a String only
		// when present.
		return name == null ? defaultName : String.valueOf(name);
	}

	public String nameOrNull(char[] name) {
		// Uses the literal text "null" as the fallback, so missing names still produce a visible
		// value.
		return nameOrDefault(name, "null");
	}

	/*
	 * Shorthands.
	 */

	public String toHexString(int value) {
		// Produces uppercase hex with no padding or prefix, so 255 becomes "FF" and 10 becomes
		// "A"; callers that need two digits pad it themselves.
		return Integer.toHexString(value).toUpperCase();
	}

	/**
	 * Uses the same type codes as appendArrayType; codes 4 and 8 both map to 'b', and any code not
	 * listed appends nothing.
	 */
	public void appendTypePrefix(int type) {
		switch (type) {
		case 1:
			this.output.append('a');
			break;
		case 4:
			this.output.append('b');
			break;
		case 5:
			this.output.append('c');
			break;
		case 6:
			this.output.append('f');
			break;
		case 7:
			this.output.append('d');
			break;
		case 8:
			this.output.append('b');
			break;
		case 9:
			this.output.append('s');
			break;
		case 10:
			this.output.append('i');
			break;
		case 11:
			this.output.append('l');
			break;
		}
	}

	/**
	 * Kind 1 appends 'g' and kind 2 appends 'l'; any other kind leaves "cmp" without a suffix.
	 */
	public void appendCompareSuffix(int kind) {
		switch (kind) {
		case 1:
			this.output.append('g');
			break;
		case 2:
			this.output.append('l');
			break;
		}
	}

	/**
	 * Maps codes 1 to 6 onto eq, ne, lt, ge, gt and le; any other code appends nothing, leaving
	 * "if" or "if_Xcmp" bare.
	 */
	public void appendCondition(int condition) {
		switch (condition) {
		case 1:
			this.output.append("eq");
			break;
		case 2:
			this.output.append("ne");
			break;
		case 3:
			this.output.append("lt");
			break;
		case 4:
			this.output.append("ge");
			break;
		case 5:
			this.output.append("gt");
			break;
		case 6:
			this.output.append("le");
			break;
		}
	}

	/**
	 * Spells out the same codes that appendTypePrefix abbreviates, with code 1 printed as
	 * "Object".
	 */
	public void appendArrayType(int type) {
		switch (type) {
		case 1:
			this.output.append("Object");
			break;
		case 4:
			this.output.append("boolean");
			break;
		case 5:
			this.output.append("char");
			break;
		case 6:
			this.output.append("float");
			break;
		case 7:
			this.output.append("double");
			break;
		case 8:
			this.output.append("byte");
			break;
		case 9:
			this.output.append("short");
			break;
		case 10:
			this.output.append("int");
			break;
		case 11:
			this.output.append("long");
			break;
		}
	}

	/**
	 * Maps kinds 1 to 4 onto special, static, virtual and interface; an unlisted kind leaves just
	 * "invoke".
	 */
	public void appendInvokeKind(int kind) {
		switch (kind) {
		case 1:
			this.output.append("special");
			break;
		case 2:
			this.output.append("static");
			break;
		case 3:
			this.output.append("virtual");
			break;
		case 4:
			this.output.append("interface");
			break;
		}
	}

	/**
	 * Tells whether the constant takes two slots and is loaded with ldc2_w.
	 */
	private boolean isWideConstant(Constant constant) {
		return (constant instanceof LongConstant || constant instanceof DoubleConstant);
	}
}
