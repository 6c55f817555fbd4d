/*
 * Declares one visit overload for each node kind of the program's representation, from the whole
 * Program down to single operands, expression nodes and metadata records. An implementation
 * handles each kind in its own method, and the compiler picks the method from the argument's
 * static type. Every method returns void, so any result has to be kept in the implementation's own
 * state.
 */
package com.fenreren.disasm;

import com.fenreren.disasm.ir.Member;
import com.fenreren.disasm.ir.Program;
import com.fenreren.disasm.ir.Routine;
import com.fenreren.disasm.ir.Symbol;
import com.fenreren.disasm.ir.block.BlockInstruction;
import com.fenreren.disasm.ir.code.Attribute;
import com.fenreren.disasm.ir.code.CallSite;
import com.fenreren.disasm.ir.code.CodeAttribute;
import com.fenreren.disasm.ir.code.Constant;
import com.fenreren.disasm.ir.code.Edge;
import com.fenreren.disasm.ir.code.ExceptionEntry;
import com.fenreren.disasm.ir.code.ExceptionTable;
import com.fenreren.disasm.ir.code.FieldRef;
import com.fenreren.disasm.ir.code.FlowGraph;
import com.fenreren.disasm.ir.code.Instruction;
import com.fenreren.disasm.ir.code.Label;
import com.fenreren.disasm.ir.code.LineNumber;
import com.fenreren.disasm.ir.code.LocalVariable;
import com.fenreren.disasm.model.opcode.Opcode;
import com.fenreren.disasm.ir.code.Operand;
import com.fenreren.disasm.ir.code.Register;
import com.fenreren.disasm.ir.code.StackMap;
import com.fenreren.disasm.ir.code.TypeRef;
import com.fenreren.disasm.ir.code.expr.Allocation;
import com.fenreren.disasm.ir.code.expr.Cast;
import com.fenreren.disasm.ir.code.expr.Comparison;
import com.fenreren.disasm.ir.code.expr.MethodCall;
import com.fenreren.disasm.ir.code.expr.SideEffect;
import com.fenreren.disasm.ir.code.expr.operand.BranchTarget;
import com.fenreren.disasm.ir.code.expr.operand.EntryPoint;
import com.fenreren.disasm.ir.code.expr.operand.JumpTarget;
import com.fenreren.disasm.ir.code.expr.operand.LoadConstant;
import com.fenreren.disasm.ir.code.expr.operand.LocalIndex;
import com.fenreren.disasm.ir.code.expr.operand.ResetState;
import com.fenreren.disasm.ir.code.expr.operand.ReturnTarget;
import com.fenreren.disasm.ir.code.expr.operand.StackPoint;
import com.fenreren.disasm.ir.code.expr.operand.TableSwitch;
import com.fenreren.disasm.ir.meta.ArrayRecord;
import com.fenreren.disasm.ir.meta.ClassRecord;
import com.fenreren.disasm.ir.meta.FieldRecord;
import com.fenreren.disasm.ir.meta.InterfaceRecord;
import com.fenreren.disasm.ir.meta.MangledField;
import com.fenreren.disasm.ir.meta.MangledMethod;
import com.fenreren.disasm.ir.meta.MethodRecord;
import com.fenreren.disasm.ir.meta.ModuleRecord;
import com.fenreren.disasm.ir.meta.TypeInfoRecord;

/**
 * Adding a method here forces every implementation, including the empty one, to add it as well.
 */
public interface Visitor
	{
	void visit(Program program);

	/**
	 * This is separate from visit(Instruction): an argument typed as BlockInstruction reaches this
	 * overload, not that one.
	 */
	void visit(BlockInstruction blockInstruction);

	/**
	 * This is the only method with a second parameter. Implementations receive the flag as the
	 * caller passes it and must handle both values.
	 */
	void visit(Symbol symbol, boolean beingCreated);
	void visit(Member member);
	void visit(Routine routine);

	/**
	 * These methods cover the code body and what hangs off it: instructions, operands, flow graph,
	 * exception table, line and local-variable data.
	 */
	void visit(CodeAttribute codeAttribute);
	void visit(Instruction instruction);
	void visit(Opcode opcode);
	void visit(Attribute attribute);
	void visit(Operand operand);
	void visit(Constant constant);
	void visit(FlowGraph flowGraph);
	void visit(Edge edge);
	void visit(ExceptionTable exceptionTable);
	void visit(ExceptionEntry exceptionEntry);
	void visit(LineNumber lineNumber);
	void visit(TypeRef typeRef);
	void visit(Register register);
	void visit(LocalVariable localVariable);
	void visit(Label label);
	void visit(FieldRef fieldRef);

	/**
	 * CallSite is declared apart from the code group, but it dispatches the same way.
	 */
	void visit(CallSite callSite);

	/**
	 * These take the metadata records from the ir.meta package.
	 */
	void visit(MangledMethod mangledMethod);
	void visit(ModuleRecord moduleRecord);
	void visit(TypeInfoRecord typeInfoRecord);
	void visit(MethodRecord methodRecord);
	void visit(FieldRecord fieldRecord);
	void visit(ClassRecord classRecord);
	void visit(InterfaceRecord interfaceRecord);
	void visit(ArrayRecord arrayRecord);
	void visit(MangledField mangledField);
	/**
	 * These take expression nodes; the operand-level nodes follow from EntryPoint on.
	 */
	void visit(Cast cast);
	void visit(SideEffect sideEffect);
	void visit(Comparison comparison);
	void visit(MethodCall methodCall);
	void visit(Allocation allocation);
	void visit(EntryPoint entryPoint);
	void visit(LoadConstant loadConstant);
	void visit(LocalIndex localIndex);
	void visit(BranchTarget branchTarget);
	void visit(TableSwitch tableSwitch);
	void visit(StackPoint stackPoint);
	void visit(ResetState resetState);
	void visit(JumpTarget jumpTarget);
	void visit(ReturnTarget returnTarget);
	/**
	 * StackMap is declared last, away from the other ir.code types; its position has no effect on
	 * dispatch.
	 */
	void visit(StackMap stackMap);
	}
