/*
 * Simulates a method's operand stack and local variables across its basic blocks, and records the
 * stack and locals each reached instruction starts with. execute fills the locals from the
 * receiver and parameters, then walks the entry block, then walks each handler block starting from
 * a stack that holds the caught exception. visit(BasicBlock) snapshots the state before each
 * instruction and dispatches the instruction to a visit overload that pops and pushes Types. It
 * then recurses into the block's successors. A block reached again is walked again only when
 * merging its recorded stack with the incoming one changes a type. The fields inputStack, top and
 * locals are mutable state that every visit shares, so each successor is entered only after a
 * saved copy is restored.
 */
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
	 * Operand stack with one entry per word: a two-word value sits at its lower index, and the
	 * slot above it is left null, which is how pop recognises it.
	 */
	public Type[] inputStack;
	/**
	 * Local variable types indexed by slot, sized from the FrameSizes result.
	 */
	public Type[] locals;
	private MethodInfo method;
	private ClassNode[] classNodes;
	private final char[] objectType;
	/**
	 * states[block][instruction] is a pair {stack, locals} copied before that instruction runs; a
	 * block the walk never reaches keeps a null entry.
	 */
	public Type[][][][] states;
	/**
	 * Index of the highest occupied stack word, -1 when the stack is empty.
	 */
	public int top;
	ClassFile context;
	
	/**
	 * classNodes is the class hierarchy that getCommonSuperClass searches when two reference types
	 * of equal dimension meet in a merge.
	 */
	public Frame(ClassNode[] classNodes, final SymbolTable classpath) {
		super(classpath);
		this.classNodes = classNodes;
		this.objectType = classpath.internString("java/lang/Object");
	}
	
	/**
	 * Reruns the whole analysis on every call, then returns the {stack, locals} pair recorded
	 * before the given instruction; if that block was never reached, states[blockIdx] is null.
	 */
	public Type[][] getFrames(final MethodInfo method, final ClassFile context, int blockIdx, int instructionIdx) {
		execute(method, context);
		return states[blockIdx][instructionIdx];
	}
	
	public void execute(final MethodInfo method, final ClassFile context) {
		this.method = method;
		this.context = context;
	
		CodeAttribute code = method.code;
		// sizes[0] becomes the stack capacity and sizes[1] the locals capacity.
		int[] sizes = new FrameSizes(symbols).compute(method);
		inputStack = new Type[sizes[0]];
		top = -1;
		locals = new Type[sizes[1]];
		// idx is the last slot filled, so the first parameter lands in slot 0 for a static method
		// and in slot 1 otherwise.
		int idx = -1;
		{
			
			if(!method.accessFlags.isStatic()) {
				// the receiver occupies the first local
				Type varType = Type.getObjectType(context.thisClass.name, symbols);
				idx++;
				setLocal(idx, varType);
			}
			char[][] params = method.parameterTypes;
			// Example: an instance method taking (J I) puts the receiver in 0 and the long in 1,
			// skips slot 2, and puts the int in 3.
			for(int i = -1, limit = params.length; ++i < limit;) {
				Type varType = new Type(params[i], symbols);
				idx++;
				setLocal(idx, varType);
				if (varType.getSize() == 2) {
					// a long or double parameter takes two local slots
					idx++;
				}
			}
		}
		final BasicBlock[] bbs = code.blocks;
		states = new Type[bbs.length][][][];
		// Only the entry block is walked directly here; ordinary blocks are reached through
		// successor links, and handlers through the loop below.
		bbs[0].accept(this);
		ExceptionEntry[] exTable = code.exceptionTable;
		// Because i is incremented before the test, the loop starts at block 1; block 0 was
		// already walked above.
		for(int i = 0, limit = bbs.length; ++i < limit;) {
			if(bbs[i].isHandler) {
				// a handler block starts with the caught exception on the stack
				ClassConstant handler = null;
				// The scan runs from the end of the table, so when several entries share this
				// handler block, the last one supplies the catch type.
				for(int j = exTable.length; --j >= 0;) {
					if(exTable[j].handlerBlock == bbs[i]) {
						handler = exTable[j].catchType;
						break;
					}
				}
				// The stack left by the last path visited is dropped. A handler with no catch type
				// gets java/lang/Object (sort 1, no dimension).
				restoreState(new Type[this.inputStack.length], -1, locals);
				// The locals are the ones the previous walk left behind, copied rather than
				// shared.
				push(handler == null ? new Type(1, 0, symbols) : Type.getObjectType(handler.name, symbols));
				bbs[i].accept(this);
			}
		}
	}
	
	@Override
	public void visit(final BasicBlock bb) {
		int len = bb.instructions.length;
		// The first visit allocates one {stack, locals} pair per instruction; a later visit reuses
		// the pairs and overwrites them.
		Type[][][] blockStates = states[bb.index];
		if (blockStates == null) {
			states[bb.index] = blockStates = new Type[len][2][];
		}

		else {
			// Only the stack recorded at the block's start is merged; locals are not compared, so
			// a revisit caused only by differing locals does not happen.
			Type[] oldIn = blockStates[0][0];
			Type[] mergeIn = mergeStacks(this.inputStack, oldIn);
			// This check is what ends walks around loops: once a back edge brings nothing new,
			// recursion stops there.
			if (sameStack(mergeIn, oldIn)) {
				// no usefull information added to the stack, there is
				// no reason to follow successors a second time
				return;
			}
			// Otherwise the block is walked again with the merged stack, so every recorded
			// snapshot for it is replaced.
			this.inputStack = mergeIn;
		}
		final int inputStackSize = this.inputStack.length;
		final int localsSize = locals.length;
		for (int i = -1; ++i < len;) {
			Type[][] state = blockStates[i];
			// The snapshots are copies because the instruction visits that follow mutate
			// inputStack and locals in place.
			state[0] = new Type[inputStackSize];
			System.arraycopy(this.inputStack, 0, state[0], 0, inputStackSize);
			state[1] = new Type[localsSize];
			System.arraycopy(locals, 0, state[1], 0, localsSize);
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
			// Each successor visit changes the shared state recursively, so restoreState restores the
			// end-of-block snapshot before every one. The order is fall-through, branch target,
			// then switch targets.
			if (bb.next != null) {
				restoreState(inputStackCopy, topCopy, localsCopy);
				bb.next.accept(this);
			}
			// A block can have both a fall-through and a branch, for example a conditional jump,
			// so both paths are walked.
			BranchInstruction branch = bb.branch;
			if(branch != null) {
				if(branch.target != null) {
					restoreState(inputStackCopy, topCopy, localsCopy);
					branch.target.accept(this);
				}
				
				if(branch instanceof SwitchInstruction) {
					SwitchInstruction switchIns = (SwitchInstruction) branch;
					for(int i = -1, limit = switchIns.targets.length; ++i < limit;) {
						restoreState(inputStackCopy, topCopy, localsCopy);
						switchIns.targets[i].accept(this);
					}
				}
			}
			
			
		}
		
	}
	
	/**
	 * Installs fresh copies so that the saved arrays stay intact for the next successor that
	 * restores them.
	 */
	private void restoreState(Type[] savedStack, int savedTop, Type[] savedLocals) {
		int stackSize = savedStack.length;
		int localsSize = savedLocals.length;
		{
			this.inputStack = new Type[stackSize];
			System.arraycopy(savedStack, 0, this.inputStack, 0, stackSize);
		}
		{
			top = savedTop;
			locals = new Type[localsSize];
			System.arraycopy(savedLocals, 0, locals, 0, localsSize);
		}
	}
	
	/**
	 * Tells whether two stacks hold the same types, slot by slot.
	 */
	private static boolean sameStack(Type[] a, Type[] b) {
		// Null slots match only null slots; other slots match when their interned descriptors are
		// identical. The length of a drives the loop, and callers pass arrays of equal length.
		for (int i = a.length; --i >= 0;) {
			if (a[i] == null || b[i] == null ? a[i] != b[i] : !a[i].equalsDescriptor(b[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A length difference, or a slot filled on only one side, is reported, and the recorded stack
	 * is returned unchanged, so the caller's sameStack check then stops the walk.
	 */
	private Type[] mergeStacks(Type[] currentStack, Type[] stackFromSuccessor) {
		int maxIdx = stackFromSuccessor.length;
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
	
	/**
	 * Example: String[] merged with Integer[] (both dimension 1) takes the common superclass of
	 * the element names and restores dimension 1. Different dimensions give Object. A reference
	 * merged with a primitive array gives Object. Any other mismatch is reported and yields null.
	 */
	private Type mergeType(Type a, Type b) {
		if (a.equalsDescriptor(b)) {
			return a;
		}
		
		boolean possibleReference_A = a.isObject();
		boolean possibleReference_B = b.isObject();
		
		if (possibleReference_A && possibleReference_B) {
			if (a.dimension != b.dimension) {
				return Type.getObjectType(this.objectType, this.symbols);
			}
			else {
				Type tempType = Type.getObjectType(this.getCommonSuperClass(a.getInternalName(this.symbols), b.getInternalName(this.symbols)), this.symbols);
				tempType.setDimension(a.dimension, this.symbols);
				return tempType;
			}
			
		} else if(possibleReference_A && !possibleReference_B && (b.dimension != 0)) {
			return Type.getObjectType(this.objectType, this.symbols);
		} else if(possibleReference_B && !possibleReference_A && (a.dimension != 0)) {
			return Type.getObjectType(this.objectType, this.symbols);
		}
			
		
		
		report(new ErrorFactory().frameMismatch(this.context.thisClass.name, method.name));
		return null;
	}
	
	private void push(Type t) {
		// A two-word value also moves top past its second, null word.
		this.inputStack[++this.top] = t;
		if (t.getSize() == 2) {
			this.top++;
		}
	}
	
	/**
	 * Example: after pushing a long onto an empty stack, the long is at 0 and top is 1. pop reads
	 * the null at 1, drops to 0, takes the long, clears slot 0 and leaves top at -1.
	 */
	private Type pop() {
		Type value = inputStack[top--];
		if (value == null) {
			value = inputStack[top];
			inputStack[top--] = null;
			if (value.getSize() != 2) {
				report(new ErrorFactory().frameMismatch(null, method.name));
			}
			
		}
		
		else {
			inputStack[top + 1] = null;
		}
		return value;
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
		// A null constant is typed as Object, so it merges with any other reference.
		this.push(Type.getObjectType(this.objectType, this.symbols));
	}
	
	@Override
	public void visit(NewObjectArrayInstruction visitable) {
		this.pop();
		// The count is popped; the result is a one-dimensional array of the element class.
		this.push(Type.fromFrameValue(visitable.elementType, 1, this.symbols));
	}
	
	@Override
	public void visit(ArrayLoadInstruction visitable) {
		// The index is popped first and the array reference second. The element type is the array
		// with one dimension removed, so "[[I" yields "[I".
		this.pop();
		final Type array = this.pop();
		Type result = new Type(array.descriptor, this.symbols);
		result.setDimension(array.dimension - 1, this.symbols);
		this.push(result);
	
	}
	
	@Override
	public void visit(ArrayLengthInstruction visitable) {
		this.pop();
		// Sort 10 is int.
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
		// The type of the second operand becomes the result. For a shift, the int count on top is
		// discarded and the long below it is pushed back, so the result type stays long.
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
		int copyCount = visitable.copyCount;
		int skipCount = visitable.skipCount;
		// Example, copyCount 1 and skipCount 1: stack a b pops b then a, then pushes b, a, b,
		// which leaves b a b.
		Type[] copied = new Type[copyCount];
		for (int i = -1; ++i < copyCount;) {
			copied[i] = this.pop();
			if (copied[i].getSize() == 2) {
				i++;
			}
		}
		Type[] skipped = new Type[skipCount];
		for (int i = -1; ++i < skipCount;) {
			skipped[i] = this.pop();
			if (skipped[i].getSize() == 2) {
				i++;
			}
		}
		for (int i = copyCount; --i >= 0;) {
			if (copied[i] != null) {
				this.push(copied[i]);
			}
		}
		for (int i = skipCount; --i >= 0;) {
			if (skipped[i] != null) {
				this.push(skipped[i]);
			}
		}
		for (int i = copyCount; --i >= 0;) {
			if (copied[i] != null) {
				this.push(copied[i]);
			}
		}
	}
	
	@Override
	public void visit(GetFieldInstruction visitable) {
		if (!visitable.isStatic) {
			this.pop();
		}
		// The pushed type comes from the field's own descriptor.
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
		if (visitable.kind != 2) { // pop the receiver
			this.pop();
		}
		// One pop per argument is enough even for long or double, because pop removes both words
		// of a two-word value.
		int paramCount = Type.getArgumentTypes(visitable.method.nameAndType.descriptor, this.symbols).length;
		while (--paramCount >= 0) {
			this.pop();
		}
		Type returnType = Type.getReturnType(visitable.method.nameAndType.descriptor, this.symbols);
		// Sort 0 is void, which pushes nothing.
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
		// The constant's kind picks the pushed type through fromFrameValue.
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
		// One count is popped per dimension; the arrayType name is used as the complete array
		// descriptor.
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
		// elementType is passed as a sort code, giving a one-dimensional primitive array.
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
		// The local takes exactly the type that was popped, replacing whatever that slot held.
		this.setLocal(visitable.index, this.pop());
	}
	
	@Override
	public void visit(SwapInstruction visitable) {
		// Swap reorders two single-word types.
		Type temp = this.pop();
		Type temp2 = this.pop();
		this.push(temp);
		this.push(temp2);
	}
	
	@Override
	public void visit(SwitchInstruction visitable) {
		// Only the key is popped; the switch targets are walked from visit(BasicBlock).
		this.pop();
	}
	
	@Override
	public void visit(RetInstruction visitable) {
		// DO nothing
	}
	
	/**
	 * Names are matched by reference, so both arguments must be the interned arrays used in the
	 * class nodes. If either class is not among classNodes, the result is Object.
	 */
	public char[] getCommonSuperClass(final char[] classname1, final char[] classname2) {
		ClassNode node1 = null;
		ClassNode node2 = null;
		for (int i = this.classNodes.length; --i >= 0;) {
			final ClassNode node = this.classNodes[i];
			if (node.classInfo.thisClass.name == classname1) {
				node1 = node;
			}
			
			if (node.classInfo.thisClass.name == classname2) {
				node2 = node;
			}
			
		}
		ClassNode ancestor = this.commonAncestor(node1, node2);
		if (ancestor == null) {
			return this.objectType;
		}
		return this.symbols.intern(ancestor.classInfo.thisClass.name);
	}
	
	/**
	 * Climbs each side's parent chain in turn. Example: C extends B and D extends B, both under A:
	 * the two recursive branches return A and B, and intersect keeps B, the deeper one.
	 */
	private ClassNode commonAncestor(final ClassNode node1, final ClassNode node2) {
		if (node1 == null || node2 == null) {
			return null;
		}

		if (node1.classInfo.thisClass.name == node2.classInfo.thisClass.name) {
			return node1;
		}
		
		ClassNode ancestor1 = this.commonAncestor(node1.parent, node2);
		ClassNode ancestor2 = this.commonAncestor(node1, node2.parent);
		if (ancestor1 == null) {
			return ancestor2;
		}
		if (ancestor2 == null) {
			return ancestor1;
		}
		
		return this.intersect(ancestor1, ancestor2);
	}
	
	private ClassNode intersect(ClassNode node1, ClassNode node2) {
		ClassNode node = node2;
		// If node1 is found above node2, the deeper node node2 is returned; otherwise node1.
		while (node != null && node != node1) {
			node = node.parent;
		}
		if (node == null) {
			return node1;
		}
		
		else {
			return node2;
		}
	}
}
