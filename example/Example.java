import com.fenreren.disasm.ClassFileDisassembler;
import com.fenreren.disasm.model.AccessFlags;
import com.fenreren.disasm.model.ClassFile;
import com.fenreren.disasm.model.FieldInfo;
import com.fenreren.disasm.model.MethodInfo;
import com.fenreren.disasm.model.attribute.Attribute;
import com.fenreren.disasm.model.attribute.CodeAttribute;
import com.fenreren.disasm.model.attribute.ExceptionEntry;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.opcode.Block;
import com.fenreren.disasm.model.opcode.LoadOpcode;
import com.fenreren.disasm.model.opcode.Opcode;
import com.fenreren.disasm.model.opcode.ReturnOpcode;
import com.fenreren.files.PathFinder;

/**
 * The library's short example: runs each job on small inputs and prints the results.
 * Run it as: java -cp target/classes example/Example.java [directory] [file name]
 */
public class Example {
	public static void main(String[] args) {
		String start = args.length > 0 ? args[0] : ".";
		String fileName = args.length > 1 ? args[1] : "pom.xml";
		System.out.println("Nearest ancestor of " + start + " holding " + fileName + ": "
				+ PathFinder.findAncestorContaining(start, fileName));

		System.out.println();
		ClassFileDisassembler disassembler = new ClassFileDisassembler();
		disassembler.visitClassFile(smallClass());
		System.out.print(disassembler);
	}

	/**
	 * public class demo/Point { int x; public static int identity(int value) { return value; } }
	 */
	static ClassFile smallClass() {
		ClassFile classFile = new ClassFile();
		classFile.majorVersion = 61;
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
