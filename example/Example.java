/*
 * Runs four small demonstrations from main in a fixed order: an ancestor-directory search, a
 * disassembly of a hand-built class, a frame analysis of a hand-built method, and an inlining and
 * pruning pass over a hand-built IR routine. Every model is assembled field by field through
 * public fields. smallClass supplies the class for both the disassembly and the frame analysis,
 * built afresh each time so printFrames can reshape its method without touching the printed one.
 * One SymbolTable is shared by the argument-type parse and the frame analysis.
 */
import com.fenreren.disasm.ClassFileDisassembler;
import com.fenreren.disasm.ClassNode;
import com.fenreren.disasm.Frame;
import com.fenreren.disasm.SymbolTable;
import com.fenreren.disasm.Type;
import com.fenreren.disasm.model.AccessFlags;
import com.fenreren.disasm.model.ClassFile;
import com.fenreren.disasm.model.FieldInfo;
import com.fenreren.disasm.model.MethodInfo;
import com.fenreren.disasm.model.attribute.Attribute;
import com.fenreren.disasm.model.attribute.CodeAttribute;
import com.fenreren.disasm.model.attribute.ExceptionEntry;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.instructions.ArithmeticInstruction;
import com.fenreren.disasm.model.instructions.BasicBlock;
import com.fenreren.disasm.model.instructions.ConversionInstruction;
import com.fenreren.disasm.model.instructions.Instruction;
import com.fenreren.disasm.model.instructions.LoadLocalInstruction;
import com.fenreren.disasm.model.instructions.ReturnInstruction;
import com.fenreren.disasm.model.opcode.Block;
import com.fenreren.disasm.model.opcode.LoadOpcode;
import com.fenreren.disasm.model.opcode.Opcode;
import com.fenreren.disasm.model.opcode.ReturnOpcode;
import com.fenreren.disasm.Context;
import com.fenreren.disasm.ir.Program;
import com.fenreren.disasm.ir.Routine;
import com.fenreren.disasm.ir.block.BlockInstruction;
import com.fenreren.disasm.ir.block.Call;
import com.fenreren.disasm.ir.block.Increment;
import com.fenreren.disasm.ir.block.LoadInt;
import com.fenreren.disasm.ir.block.Return;
import com.fenreren.disasm.ir.block.ReturnVoid;
import com.fenreren.disasm.ir.code.CallSite;
import com.fenreren.disasm.ir.code.Edge;
import com.fenreren.disasm.ir.code.ExceptionTable;
import com.fenreren.disasm.ir.code.FlowGraph;
import com.fenreren.files.PathFinder;
import com.fenreren.visit.flow.BlockInliner;
import com.fenreren.visit.flow.ReachabilityVisitor;

/**
 * The library's short example: runs each job on small inputs and prints the results.
 * Run it as: java -cp target/classes example/Example.java [directory] [file name]
 */
public class Example {
	public static void main(String[] args) {
		// With no arguments the search starts in the current directory and looks for pom.xml; a
		// file name can only be given after a directory.
		String start = args.length > 0 ? args[0] : ".";
		String fileName = args.length > 1 ? args[1] : "pom.xml";
		System.out.println("Nearest ancestor of " + start + " holding " + fileName + ": "
				+ PathFinder.findAncestorContaining(start, fileName));

		System.out.println();
		ClassFileDisassembler disassembler = new ClassFileDisassembler();
		disassembler.visitClassFile(smallClass());
		System.out.print(disassembler);

		System.out.println();
		SymbolTable symbols = new SymbolTable();
		// The descriptor has three arguments, an int, a long array and a String, and a void
		// return.
		for (Type type : Type.getArgumentTypes("(I[JLjava/lang/String;)V".toCharArray(), symbols)) {
			System.out.println("Argument type: " + String.valueOf(type.descriptor));
		}
		printFrames(symbols);

		System.out.println();
		inlineAndPrune();
	}

	/**
	 * Block 0 calls the subroutine in block 2 and falls through to block 1.
	 */
	static void inlineAndPrune() {
		Call call = new Call();
		com.fenreren.disasm.ir.block.BasicBlock caller = irBlock(0, new LoadInt(), call);
		com.fenreren.disasm.ir.block.BasicBlock after = irBlock(1, new ReturnVoid());
		com.fenreren.disasm.ir.block.BasicBlock subroutine = irBlock(2, new Increment(), new Return());
		// The Call is both the last instruction of the block and caller.jump, as Jump asks of a
		// block holding one, while next keeps block 1 as the fall-through.
		caller.jump = call;
		caller.next = after;
		call.target = subroutine;
		Routine routine = new Routine();
		routine.body = new com.fenreren.disasm.ir.code.CodeAttribute();
		// Each block sits at the position of its index, which BlockCollector relies on when it
		// marks blocks.
		routine.body.blocks = new com.fenreren.disasm.ir.block.BasicBlock[] { caller, after, subroutine };
		// The call sites, edges and exception entries are empty arrays, not null, so the body has
		// none of them.
		routine.body.invokes = new CallSite[0];
		routine.body.flowGraph = new FlowGraph();
		routine.body.flowGraph.edges = new Edge[0];
		routine.body.exceptionTable = new ExceptionTable();
		routine.body.exceptionTable.entries = new com.fenreren.disasm.ir.code.ExceptionEntry[0];
		Program program = new Program();
		program.routines = new Routine[] { routine };

		// The loop reads routine.body.blocks after both passes, so it shows whatever they left
		// there; for the blocks as built, block 0 would print as IR block 0: LoadInt Call -> block
		// 1.
		new BlockInliner().inlineMethods(program, new Context());
		new ReachabilityVisitor().prune(routine);
		for (com.fenreren.disasm.ir.block.BasicBlock block : routine.body.blocks) {
			StringBuilder text = new StringBuilder("IR block " + block.index + ":");
			for (BlockInstruction instruction : block.code) {
				text.append(' ').append(instruction.getClass().getSimpleName());
			}
			System.out.println(text.append(block.next == null ? "" : " -> block " + block.next.index));
		}
	}

	/**
	 * The varargs array itself becomes block.code, and the block is never a root.
	 */
	static com.fenreren.disasm.ir.block.BasicBlock irBlock(int index, BlockInstruction... code) {
		com.fenreren.disasm.ir.block.BasicBlock block = new com.fenreren.disasm.ir.block.BasicBlock(index, false);
		block.code = code;
		return block;
	}

	/**
	 * The frames of static long add(long a, int b) { return a + b; }: lload_0, iload_2, i2l, ladd,
	 * lreturn.
	 */
	static void printFrames(SymbolTable symbols) {
		// A fresh class keeps the renaming away from the one main disassembled; its flags 0x09
		// keep the static bit 0x0008 that isStatic tests, so local 0 holds no receiver.
		ClassFile owner = smallClass();
		MethodInfo method = owner.methods[0];
		method.name = "add".toCharArray();
		method.parameterTypes = new char[][] { "J".toCharArray(), "I".toCharArray() };
		// A long takes two slots: a fills locals 0 and 1 and b local 2, giving 3 locals; the stack
		// grows to 2, 3, then 4 after i2l, falls to 2 at ladd and to 0 at lreturn.
		method.code.maxStack = 4;
		method.code.maxLocals = 3;
		BasicBlock block = new BasicBlock();
		ConversionInstruction toLong = new ConversionInstruction();
		toLong.targetSort = 11;
		// Slot 1 is never loaded on its own because it is the second half of a.
		block.instructions = new Instruction[] { local(0), local(2), toLong, new ArithmeticInstruction(),
				new ReturnInstruction() };
		method.code.blocks = new BasicBlock[] { block };
		Frame frame = new Frame(new ClassNode[0], symbols);
		frame.execute(method, owner);
		// states[0][i] is read as the state before instruction i of block 0, with the stack in
		// slot 0 and the locals in slot 1.
		for (int i = 0; i < block.instructions.length; i++) {
			System.out.println("Before " + block.instructions[i].getClass().getSimpleName() + ": stack "
					+ names(frame.states[0][i][0]) + ", locals " + names(frame.states[0][i][1]));
		}
	}

	static LoadLocalInstruction local(int index) {
		LoadLocalInstruction load = new LoadLocalInstruction();
		load.index = index;
		return load;
	}

	/**
	 * Brackets the descriptors with single spaces between them and shows a null slot as -, so {I,
	 * null} prints as [I -]; a length above 1 means something already follows the bracket.
	 */
	static String names(Type[] types) {
		StringBuilder text = new StringBuilder("[");
		for (Type type : types) {
			text.append(text.length() > 1 ? " " : "").append(type == null ? "-" : String.valueOf(type.descriptor));
		}
		return text.append(']').toString();
	}

	/**
	 * public class demo/Point { int x; public static int identity(int value) { return value; } }
	 */
	static ClassFile smallClass() {
		ClassFile classFile = new ClassFile();
		classFile.majorVersion = 61;
		// 0x21 includes SYNCHRONIZED_OR_SUPER, read as the Super bit since isMethod is false.
		classFile.accessFlags = flags(0x21, false);
		classFile.thisClass = cls("demo/Point");
		classFile.superClass = cls("java/lang/Object");
		classFile.interfaces = new ClassConstant[0];
		FieldInfo field = new FieldInfo();
		field.accessFlags = flags(0, false);
		field.name = "x".toCharArray();
		field.type = "I".toCharArray();
		field.attributes = new Attribute[0];
		classFile.fields = new FieldInfo[] { field };

		LoadOpcode load = new LoadOpcode();
		load.index = 0;
		load.type = 10;
		ReturnOpcode ret = new ReturnOpcode();
		ret.type = 10;
		Block block = new Block();
		block.opcodes = new Opcode[] { load, ret };
		CodeAttribute code = new CodeAttribute();
		code.instructions = new Block[] { block };
		code.exceptionTable = new ExceptionEntry[0];
		code.attributes = new Attribute[0];
		MethodInfo method = new MethodInfo();
		method.accessFlags = flags(0x09, true);
		method.name = "identity".toCharArray();
		method.returnType = "I".toCharArray();
		method.parameterTypes = new char[][] { "I".toCharArray() };
		method.code = code;
		// Listing the code in attributes as well is what lets the disassembler print the body.
		method.attributes = new Attribute[] { code };
		classFile.methods = new MethodInfo[] { method };
		classFile.attributes = new Attribute[0];
		return classFile;
	}

	static ClassConstant cls(String name) {
		ClassConstant constant = new ClassConstant();
		constant.name = name.toCharArray();
		return constant;
	}

	static AccessFlags flags(int value, boolean isMethod) {
		AccessFlags flags = new AccessFlags();
		flags.value = value;
		flags.isMethod = isMethod;
		return flags;
	}
}
