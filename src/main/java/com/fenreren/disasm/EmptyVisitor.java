/*
 * Implements every Visitor method as a no-op, so a subclass overrides only the visits it needs and
 * inherits an empty body for the rest. Each method returns without touching its argument, so
 * calling any of them has no effect, even with a null argument. A method added to Visitor must
 * also get an empty body here, or this class no longer compiles as a concrete implementation.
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
 * The class is not abstract, so it can also be instantiated directly wherever a visitor that does
 * nothing is wanted.
 */
public class EmptyVisitor implements Visitor
	{
	/**
	 * This is the only visit with a second parameter. Its boolean is ignored here like the symbol
	 * itself, so an override that depends on it must read both values itself.
	 */
	@Override
	public void visit(Symbol symbol, boolean beingCreated)
		{
		}

	/**
	 * Java picks among these overloads at compile time from the argument's static type. An
	 * override for one specific type runs only when the caller's reference has that type.
	 */
	@Override
	public void visit(Cast cast) {}

	@Override
	public void visit(SideEffect sideEffect)
		{
		}

	/**
	 * The empty body does not descend into the program's contents. Any walk into nested elements
	 * is left to an override or to the caller.
	 */
	@Override
	public void visit(Program program) {}

	@Override
	public void visit(ClassRecord classRecord) {}

	@Override
	public void visit(CodeAttribute codeAttribute) {}

	@Override
	public void visit(CallSite callSite) {}

	@Override
	public void visit(Instruction instruction) {}

	/**
	 * Opcode comes from the model package rather than ir, but it is visited through the same
	 * interface and gets the same empty body.
	 */
	@Override
	public void visit(Opcode opcode) {}

	@Override
	public void visit(MangledMethod mangledMethod) {}

	@Override
	public void visit(EntryPoint entryPoint) {}

	@Override
	public void visit(StackMap stackMap) {}

	@Override
	public void visit(Attribute attribute) {}

	@Override
	public void visit(Member member) {}

	@Override
	public void visit(ArrayRecord arrayRecord) {}

	@Override
	public void visit(ModuleRecord moduleRecord) {}

	@Override
	public void visit(LoadConstant loadConstant) {}

	@Override
	public void visit(Comparison comparison) {}

	@Override
	public void visit(Constant constant) {}

	@Override
	public void visit(Operand operand) {}

	@Override
	public void visit(TypeInfoRecord typeInfoRecord) {}

	@Override
	public void visit(LocalIndex localIndex) {}

	@Override
	public void visit(Edge edge) {}

	@Override
	public void visit(FlowGraph flowGraph) {}

	@Override
	public void visit(ExceptionEntry exceptionEntry) {}

	@Override
	public void visit(ExceptionTable exceptionTable) {}

	@Override
	public void visit(MethodRecord methodRecord) {}

	@Override
	public void visit(BranchTarget branchTarget) {}

	/**
	 * Overriding visit(Member) alone does not catch a Routine argument whose static type is
	 * Routine; that call still lands in this empty overload.
	 */
	@Override
	public void visit(Routine routine) {}

	@Override
	public void visit(MangledField mangledField) {}

	@Override
	public void visit(InterfaceRecord interfaceRecord) {}

	@Override
	public void visit(TableSwitch tableSwitch) {}

	@Override
	public void visit(StackPoint stackPoint) {}

	@Override
	public void visit(BlockInstruction blockInstruction) {}

	@Override
	public void visit(MethodCall methodCall) {}

	@Override
	public void visit(Allocation allocation) {}

	@Override
	public void visit(LineNumber lineNumber) {}

	@Override
	public void visit(TypeRef typeRef) {}

	@Override
	public void visit(LocalVariable localVariable) {}

	@Override
	public void visit(Register register) {}

	@Override
	public void visit(FieldRecord fieldRecord) {}

	@Override
	public void visit(Label label) {}

	@Override
	public void visit(ResetState resetState) {}

	@Override
	public void visit(JumpTarget jumpTarget) {}

	@Override
	public void visit(ReturnTarget returnTarget) {}

	/**
	 * The order of these methods differs from the order in Visitor. That has no effect, since Java
	 * matches overrides by signature, not position.
	 */
	@Override
	public void visit(FieldRef fieldRef) {}
	}
