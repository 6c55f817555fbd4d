package com.fenreren.disasm;

import com.fenreren.disasm.diagnostics.ErrorFactory;
import com.fenreren.disasm.model.ClassFile;
import com.fenreren.disasm.model.MethodInfo;
import com.fenreren.disasm.model.attribute.CodeAttribute;
import com.fenreren.disasm.model.attribute.ExceptionEntry;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.instructions.ArithmeticInstruction;
import com.fenreren.disasm.model.instructions.ArrayLengthInstruction;
import com.fenreren.disasm.model.instructions.ArrayLoadInstruction;
import com.fenreren.disasm.model.instructions.ArrayStoreInstruction;
import com.fenreren.disasm.model.instructions.BasicBlock;
import com.fenreren.disasm.model.instructions.BranchInstruction;
import com.fenreren.disasm.model.instructions.CompareInstruction;
import com.fenreren.disasm.model.instructions.ConversionInstruction;
import com.fenreren.disasm.model.instructions.DupInstruction;
import com.fenreren.disasm.model.instructions.GetFieldInstruction;
import com.fenreren.disasm.model.instructions.GotoInstruction;
import com.fenreren.disasm.model.instructions.IfCompareInstruction;
import com.fenreren.disasm.model.instructions.IfZeroInstruction;
import com.fenreren.disasm.model.instructions.IncrementInstruction;
import com.fenreren.disasm.model.instructions.InstanceOfInstruction;
import com.fenreren.disasm.model.instructions.InvokeDynamicInstruction;
import com.fenreren.disasm.model.instructions.InvokeInstruction;
import com.fenreren.disasm.model.instructions.JsrInstruction;
import com.fenreren.disasm.model.instructions.LoadConstantInstruction;
import com.fenreren.disasm.model.instructions.LoadConstantWideInstruction;
import com.fenreren.disasm.model.instructions.LoadLocalInstruction;
import com.fenreren.disasm.model.instructions.MonitorInstruction;
import com.fenreren.disasm.model.instructions.MultiNewArrayInstruction;
import com.fenreren.disasm.model.instructions.NegateInstruction;
import com.fenreren.disasm.model.instructions.NewObjectArrayInstruction;
import com.fenreren.disasm.model.instructions.NewPrimitiveArrayInstruction;
import com.fenreren.disasm.model.instructions.NopInstruction;
import com.fenreren.disasm.model.instructions.NullConstantInstruction;
import com.fenreren.disasm.model.instructions.PopInstruction;
import com.fenreren.disasm.model.instructions.PushIntInstruction;
import com.fenreren.disasm.model.instructions.PutFieldInstruction;
import com.fenreren.disasm.model.instructions.RetInstruction;
import com.fenreren.disasm.model.instructions.ReturnInstruction;
import com.fenreren.disasm.model.instructions.ReturnVoidInstruction;
import com.fenreren.disasm.model.instructions.StoreLocalInstruction;
import com.fenreren.disasm.model.instructions.SwapInstruction;
import com.fenreren.disasm.model.instructions.SwitchInstruction;
import com.fenreren.disasm.model.instructions.ThrowInstruction;

/**
 * Computes the operand stack and local variable types before each instruction of a method.
 */
public class Frame extends AbstractAnalyzer implements InstructionVisitor {
	
	/**
	 * Operand stack indexed up to top. A two-word value occupies its slot and leaves the slot
	 * above it null.
	 */
	public Type[] inputStack;
	public Type[] locals;
	private MethodInfo method;
	private ClassNode[] blocks;
	private final char[] objectType;
	/**
	 * Indexed by block, then instruction, then 0 for the stack or 1 for locals. Each entry is the
	 * state before that instruction runs.
	 */
	public Type[][][][] states;
	public int top;
	ClassFile context;
	
	public Frame(ClassNode[] blocks, final SymbolTable classpath) {
		super(classpath);
		this.blocks = blocks;
		this.objectType = classpath.internString("java/lang/Object");
	}
	
	public Type[][] getFrames(final MethodInfo method, final ClassFile context, int blockIdx, int exceptionIdx) {
		execute(method, context);
		return states[blockIdx][exceptionIdx];
	}
	
	public void execute(final MethodInfo method, final ClassFile context) {
		this.method = method;
		this.context = context;
	
		final SymbolTable classpath = symbols;
		CodeAttribute code = method.code;
		FrameSizes stackSizes = new FrameSizes(classpath);
		int stackSizesValues[] = stackSizes.compute(method);
		// Slot 0 of the computed sizes is the stack size and slot 1 the locals size; both arrays
		// are sized once and never grown.
		inputStack = new Type[stackSizesValues[0]];
		top = -1;
		locals = new Type[stackSizesValues[1]];
		int idx = -1;
		char[][] params = null;
		{
			
			if(!method.accessFlags.isStatic()) {
				// the receiver occupies the first local
				Type varType = Type.getObjectType(context.thisClass.name, classpath);
				idx++;
				setLocal(idx, varType);
			}
			params = method.parameterTypes;
			for(int i = -1, limit = params.length; ++i < limit;) {
				Type varType = new Type(params[i], classpath);
				idx++;
				setLocal(idx, varType);
				if (varType.getSize() == 2) {
					// a long or double parameter takes two local slots
					idx++;
				}
			}
		}
		final BasicBlock[] bbs = code.blocks;
		// Entries stay null until a block is first reached. A null entry tells visit(BasicBlock)
		// that no earlier state exists to merge with.
		states = new Type[bbs.length][][][];
		bbs[0].accept(this);
		ExceptionEntry[] exTable = code.exceptionTable;
		// Starts from index 1 because block 0 was just visited. Non-handler blocks are reached
		// only as successors.
		for(int i = 0, limit = bbs.length; ++i < limit;) {
			if(bbs[i].isHandler) {
				// a handler block starts with the caught exception on the stack
				ClassConstant handler = null;
				for(int j = exTable.length; --j >= 0;) {
					if(exTable[j].handlerBlock == bbs[i]) {
						handler = exTable[j].catchType;
						break;
					}
				}
				// The stack left by the last path visited is dropped. A handler with no catch type
				// gets java/lang/Object (sort 1, no dimension).
				saveState(new Type[this.inputStack.length], -1, locals);
				push(handler == null ? new Type(1, 0, classpath) : Type.getObjectType(handler.name, classpath));
				bbs[i].accept(this);
			}
		}
	}
	
	@Override
	public void visit(final BasicBlock bb) {
		int len = bb.instructions.length;
		// A revisited block merges the incoming stack with the one recorded at its first
		// instruction.
		Type[][][] block_T = states[bb.index];
		if (block_T == null) {
			states[bb.index] = block_T = new Type[len][2][];
		}

		else {
			Type[] oldIn = block_T[0][0];
			Type[] mergeIn = mergeStacks(this.inputStack, oldIn);
			if (sameStack(mergeIn, oldIn)) {
				// no usefull information added to the stack, there is
				// no reason to follow successors a second time
				return;
			}
			this.inputStack = mergeIn;
		}
		final int inputStackSize = this.inputStack.length;
		final int localsSize = locals.length;
		for (int i = -1; ++i < len;) {
			Type[][] succState = block_T[i];
			// Copies are needed because the instructions below change inputStack and locals in
			// place.
			succState[0] = new Type[inputStackSize];
			System.arraycopy(this.inputStack, 0, succState[0], 0, inputStackSize);
			succState[1] = new Type[localsSize];
			System.arraycopy(locals, 0, succState[1], 0, localsSize);
			bb.instructions[i].accept(this);
		}
		// each successor starts from the state at the end of this block
		{
			Type[] inputStackCopy = new Type[inputStackSize];
			{
				System.arraycopy(this.inputStack, 0, inputStackCopy, 0, inputStackSize);
			}
			int topCopy = top;
			Type[] localsCopy = new Type[localsSize];
			{
				System.arraycopy(locals, 0, localsCopy, 0, localsSize);
			}
			// Each successor visit changes the shared state recursively, so saveState restores the
			// end-of-block snapshot before every one. The order is fall-through, branch target,
			// then switch targets.
			if (bb.next != null) {
				saveState(inputStackCopy, topCopy, localsCopy);
				bb.next.accept(this);
			}
			BranchInstruction branch = bb.branch;
			if(branch != null) {
				if(branch.target != null) {
					saveState(inputStackCopy, topCopy, localsCopy);
					branch.target.accept(this);
				}
				
				if(branch instanceof SwitchInstruction) {
					SwitchInstruction switchIns = (SwitchInstruction) branch;
					for(int i = -1, limit = switchIns.targets.length; ++i < limit;) {
						saveState(inputStackCopy, topCopy, localsCopy);
						switchIns.targets[i].accept(this);
					}
				}
			}
			
			
		}
		
	}
	
	private void saveState(Type[] temp_IN, int temp_TOP, Type[] temp_LO) {
		int temp_INSIZE = temp_IN.length;
		int temp_LOCALSIZE = temp_LO.length;
		{
			this.inputStack = new Type[temp_INSIZE];
			System.arraycopy(temp_IN, 0, this.inputStack, 0, temp_INSIZE);
		}
		{
			top = temp_TOP;
			locals = new Type[temp_LOCALSIZE];
			System.arraycopy(temp_LO, 0, locals, 0, temp_LOCALSIZE);
		}
	}
	
	/**
	 * Tells whether two stacks hold the same types, slot by slot.
	 */
	private static boolean sameStack(Type[] a, Type[] b) {
		for (int i = a.length; --i >= 0;) {
			if (a[i] == null || b[i] == null ? a[i] != b[i] : !a[i].equalsDescriptor(b[i])) {
				return false;
			}
		}
		return true;
	}

	private Type[] mergeStacks(Type[] currentStack, Type[] stackFromSuccessor) {
		int maxIdx = stackFromSuccessor.length;
		// On a length mismatch or a slot filled on only one side, the mismatch is reported and the
		// stored stack is kept.
		if (currentStack.length != maxIdx) {
			report(new ErrorFactory().frameMismatch(null, method.name));
			return stackFromSuccessor;
		} else {
			Type[] res = new Type[maxIdx];
			for (int i = maxIdx; --i >= 0;) {
				final Type a = currentStack[i];
				final Type b = stackFromSuccessor[i];
				if (b != null && a != null) {
					res[i] = mergeType(a, b);
				} else if (b != null || a != null) {
					report(new ErrorFactory().frameMismatch(null, method.name));
					return stackFromSuccessor;
				}
			}
			return res;
		}
	}
	
	private Type mergeType(Type a, Type b) {
		if (a.equalsDescriptor(b)) {
			return a;
		}
		
		boolean possibleReference_A = a.isObject();
		boolean possibleReference_B = b.isObject();
		
		if (possibleReference_A && possibleReference_B) {
			// References of different dimensions meet at java/lang/Object.
			if (a.dimension != b.dimension) {
				return Type.getObjectType(this.objectType, this.symbols);
			}
			else {
				// Same dimension: the element classes meet at their common superclass, and the
				// dimension is then applied again.
				Type tempType = Type.getObjectType(this.getCommonSuperClass(a.getInternalName(this.symbols), b.getInternalName(this.symbols)), this.symbols);
				tempType.setDimension(a.dimension, this.symbols);
				return tempType;
			}
			
		} else if(possibleReference_A && !possibleReference_B && (b.dimension != 0)) {
			return Type.getObjectType(this.objectType, this.symbols);
		} else if(possibleReference_B && !possibleReference_A && (a.dimension != 0)) {
			return Type.getObjectType(this.objectType, this.symbols);
		}
			
		
		
		// Any other mix is reported, and null is stored in that slot.
		report(new ErrorFactory().frameMismatch(this.context.thisClass.name, method.name));
		return null;
	}
	
	private void push(Type t) {
		// A two-word value also skips the slot above it, leaving that slot null.
		this.inputStack[++this.top] = t;
		if (t.getSize() == 2) {
			this.top++;
		}
	}
	
	private Type pop() {
		Type[] idx = inputStack;
		Type inputStack = idx[top--];
		// A null at top is the upper half of a two-word value; the value itself is in the slot
		// below.
		if (inputStack == null) {
			inputStack = idx[top];
			idx[top--] = null;
			if (inputStack.getSize() != 2) {
				report(new ErrorFactory().frameMismatch(null, method.name));
			}
			
		}
		
		else {
			idx[top + 1] = null;
		}
		return inputStack;
	}
	
	private void setLocal(int i, Type type) {
		locals[i] = type;
		if (type.getSize() == 2) {
			i++;
		}
	}
	
	private Type getLocal(int i) {
		return locals[i];
	}
	
	@Override
	public void visit(NullConstantInstruction visitable) {
		this.push(Type.getObjectType(this.objectType, this.symbols));
	}
	
	@Override
	public void visit(NewObjectArrayInstruction visitable) {
		this.pop();
		this.push(Type.fromFrameValue(visitable.elementType, 1, this.symbols));
	}
	
	@Override
	public void visit(ArrayLoadInstruction visitable) {
		this.pop();
		// The index is popped first and then the array. The result has the array's descriptor with
		// one dimension fewer.
		final Type T = this.pop();
		Type result = new Type(T.descriptor, this.symbols);
		result.setDimension(T.dimension - 1, this.symbols);
		this.push(result);
	
	}
	
	@Override
	public void visit(ArrayLengthInstruction visitable) {
		this.pop();
		this.push(new Type(10, 0, this.symbols));
	}
	
	@Override
	public void visit(ArrayStoreInstruction visitable) {
		this.pop();
		this.pop();
		this.pop();
	}
	
	@Override
	public void visit(NopInstruction visitable) {
	}
	
	@Override
	public void visit(ArithmeticInstruction visitable) {
		this.pop();
		this.push(this.pop());
	}
	
	@Override
	public void visit(ConversionInstruction visitable) {
		this.pop();
		this.push(new Type(visitable.targetSort, 0, this.symbols));
	}
	
	@Override
	public void visit(GotoInstruction visitable) {
	}
	
	@Override
	public void visit(CompareInstruction visitable) {
		this.pop();
		this.pop();
		this.push(new Type(10, 0, this.symbols));
	}
	
	@Override
	public void visit(DupInstruction visitable) {
	
		// Both counts are in words: a two-word value uses two of them and leaves the next array
		// entry null, which the push loops skip. The arrays hold the words top first, so they are
		// pushed back from their last entry.
		int argc = visitable.copyCount;
		int resc = visitable.skipCount;
		Type[] argt = new Type[argc];
		for (int i = -1; ++i < argc;) {
			argt[i] = this.pop();
			if (argt[i].getSize() == 2) {
				i++;
			}
		}
		Type[] rest = new Type[resc];
		for (int i = -1; ++i < resc;) {
			rest[i] = this.pop();
			if (rest[i].getSize() == 2) {
				i++;
			}
		}
		for (int i = argc; --i >= 0;) {
			if (argt[i] != null) {
				this.push(argt[i]);
			}
		}
		for (int i = resc; --i >= 0;) {
			if (rest[i] != null) {
				this.push(rest[i]);
			}
		}
		for (int i = argc; --i >= 0;) {
			if (argt[i] != null) {
				this.push(argt[i]);
			}
		}
	}
	
	@Override
	public void visit(GetFieldInstruction visitable) {
		if (!visitable.isStatic) {
			this.pop();
		}
		this.push(new Type(visitable.field.nameAndType.descriptor, this.symbols));
	}
	
	@Override
	public void visit(IncrementInstruction visitable) {
	}
	
	@Override
	public void visit(PopInstruction visitable) {
		this.pop();
	}
	
	@Override
	public void visit(IfCompareInstruction visitable) {
		this.pop();
		this.pop();
	}
	
	@Override
	public void visit(IfZeroInstruction visitable) {
		this.pop();
	}
	
	@Override
	public void visit(NegateInstruction visitable) {
	}
	
	@Override
	public void visit(InstanceOfInstruction visitable) {
		this.pop();
		this.push(new Type(10, 0, this.symbols));
	}
	
	@Override
	public void visit(InvokeInstruction visitable) {
		// Only kind 2 has no receiver popped.
		if (visitable.kind != 2) { // pop the receiver
			this.pop();
		}
		// One pop per declared parameter, whatever its width, because pop() takes both words of a
		// two-word value.
		int paramCount = Type.getArgumentTypes(visitable.method.nameAndType.descriptor, this.symbols).length;
		while (--paramCount >= 0) {
			this.pop();
		}
		Type returnType = Type.getReturnType(visitable.method.nameAndType.descriptor, this.symbols);
		if (returnType.sort != 0) { // not void
			this.push(returnType);
		}
	}
	
	@Override
	public void visit(InvokeDynamicInstruction visitable) {
		// no receiver to pop
		int paramCount = Type.getArgumentTypes(visitable.method.nameAndType.descriptor, this.symbols).length;
		while (--paramCount >= 0) {
			this.pop();
		}
		Type returnType = Type.getReturnType(visitable.method.nameAndType.descriptor, this.symbols);
		if (returnType.sort != 0) {
			this.push(returnType);
		}
	}
	
	@Override
	public void visit(PushIntInstruction visitable) {
		this.push(new Type(10, 0, this.symbols));
	}
	
	@Override
	public void visit(LoadConstantInstruction visitable) {
		this.push(Type.fromFrameValue(visitable.constant, 0, this.symbols));
	}
	
	@Override
	public void visit(LoadLocalInstruction visitable) {
		this.push(this.getLocal(visitable.index));
	}
	
	@Override
	public void visit(ThrowInstruction visitable) {
		this.pop();
	}
	
	@Override
	public void visit(MultiNewArrayInstruction visitable) {
		// One int count is popped per dimension. The pushed type is built from the array class
		// name as a descriptor.
		for (int i = visitable.dimensions; --i >= 0;) {
			this.pop();
		}
		this.push(new Type(visitable.arrayType.name, this.symbols));
	}
	
	@Override
	public void visit(LoadConstantWideInstruction visitable) {
		this.push(Type.fromFrameValue(visitable.constant, 0, this.symbols));
	}
	
	@Override
	public void visit(NewPrimitiveArrayInstruction visitable) {
		this.pop();
		this.push(new Type(visitable.elementType, 1, this.symbols));
	}
	
	@Override
	public void visit(ReturnVoidInstruction visitable) {
		// DO nothing
	}
	
	@Override
	public void visit(MonitorInstruction visitable) {
		this.pop();
	}
	
	@Override
	public void visit(PutFieldInstruction visitable) {
		if (!visitable.isStatic) {
			this.pop();
		}
		this.pop();
	}
	
	@Override
	public void visit(JsrInstruction visitable) {
		// DO nothing
	}
	
	@Override
	public void visit(ReturnInstruction visitable) {
		// unwind the operand stack
		while (this.top >= 0) {
			this.pop();
		}
	}
	
	@Override
	public void visit(StoreLocalInstruction visitable) {
		this.setLocal(visitable.index, this.pop());
	}
	
	@Override
	public void visit(SwapInstruction visitable) {
		Type temp = this.pop();
		Type temp2 = this.pop();
		this.push(temp);
		this.push(temp2);
	}
	
	@Override
	public void visit(SwitchInstruction visitable) {
		this.pop();
	}
	
	@Override
	public void visit(RetInstruction visitable) {
		// DO nothing
	}
	
	public char[] getCommonSuperClass(final char[] classname1, final char[] classname2) {
		ClassNode bb1 = null;
		ClassNode bb2 = null;
		// Names are matched by identity, so this relies on class names being interned by the
		// symbol table.
		for (int i = this.blocks.length; --i >= 0;) {
			final ClassNode bb = this.blocks[i];
			if (bb.classInfo.thisClass.name == classname1) {
				bb1 = bb;
			}
			
			if (bb.classInfo.thisClass.name == classname2) {
				bb2 = bb;
			}
			
		}
		ClassNode bb3 = this.commonDominator(bb1, bb2);
		// If either class is not among the known nodes, the result is java/lang/Object.
		if (bb3 == null) {
			return this.objectType;
		}
		return this.symbols.intern(bb3.classInfo.thisClass.name);
	}
	
	private ClassNode commonDominator(final ClassNode bb1, final ClassNode bb2) {
		if (bb1 == null || bb2 == null) {
			return null;
		}

		// Walks the parent links from each side in turn until the names match. A null means no
		// shared ancestor was found along that path.
		if (bb1.classInfo.thisClass.name == bb2.classInfo.thisClass.name) {
			return bb1;
		}
		
		ClassNode bb3 = this.commonDominator(bb1.parent, bb2);
		ClassNode bb4 = this.commonDominator(bb1, bb2.parent);
		if (bb3 == null) {
			return bb4;
		}
		if (bb4 == null) {
			return bb3;
		}
		
		return this.intersect(bb3, bb4);
	}
	
	private ClassNode intersect(ClassNode bb1, ClassNode bb2) {
		ClassNode b = bb2;
		// If bb1 is found above bb2, the deeper node bb2 is returned; otherwise bb1.
		while (b != null && b != bb1) {
			b = b.parent;
		}
		if (b == null) {
			return bb1;
		}
		
		else {
			return bb2;
		}
	}
}
