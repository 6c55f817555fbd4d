/*
 * Marks the blocks of one routine that control can reach and empties the rest. prune walks
 * depth-first from the first block and from each block flagged root, following next, the jump
 * target and switch cases through visit(BasicBlock), and records each hit in reachable by block
 * index. Then, for each unreached block, it drops the flow-graph edges whose instruction belongs
 * to that block and replaces the block's code with an empty array. Block indices must match array
 * positions, because reachable is indexed by bb.index.
 */
package com.fenreren.visit.flow;

import com.base.util.ObjectList;
import com.fenreren.disasm.BlockVisitor;
import com.fenreren.disasm.ir.Routine;
import com.fenreren.disasm.ir.block.ArrayLength;
import com.fenreren.disasm.ir.block.BasicBlock;
import com.fenreren.disasm.ir.block.BinaryOp;
import com.fenreren.disasm.ir.block.BlockConstant;
import com.fenreren.disasm.ir.block.BlockEntry;
import com.fenreren.disasm.ir.block.BlockInstruction;
import com.fenreren.disasm.ir.block.BlockVariable;
import com.fenreren.disasm.ir.block.Call;
import com.fenreren.disasm.ir.block.CheckCast;
import com.fenreren.disasm.ir.block.ConvertType;
import com.fenreren.disasm.ir.block.Duplicate;
import com.fenreren.disasm.ir.block.GetField;
import com.fenreren.disasm.ir.block.GetStatic;
import com.fenreren.disasm.ir.block.Goto;
import com.fenreren.disasm.ir.block.HandlerEntry;
import com.fenreren.disasm.ir.block.IfCompare;
import com.fenreren.disasm.ir.block.Increment;
import com.fenreren.disasm.ir.block.InstanceOf;
import com.fenreren.disasm.ir.block.Jump;
import com.fenreren.disasm.ir.block.LoadInt;
import com.fenreren.disasm.ir.block.LoadLocal;
import com.fenreren.disasm.ir.block.LoadLong;
import com.fenreren.disasm.ir.block.LoadString;
import com.fenreren.disasm.ir.block.Monitor;
import com.fenreren.disasm.ir.block.NativeCall;
import com.fenreren.disasm.ir.block.NewArray;
import com.fenreren.disasm.ir.block.NewMultiArray;
import com.fenreren.disasm.ir.block.NewObject;
import com.fenreren.disasm.ir.block.Nop;
import com.fenreren.disasm.ir.block.Pop;
import com.fenreren.disasm.ir.block.Rethrow;
import com.fenreren.disasm.ir.block.Return;
import com.fenreren.disasm.ir.block.ReturnVoid;
import com.fenreren.disasm.ir.block.StoreElement;
import com.fenreren.disasm.ir.block.StoreLocal;
import com.fenreren.disasm.ir.block.SubroutineJump;
import com.fenreren.disasm.ir.block.Swap;
import com.fenreren.disasm.ir.block.Switch;
import com.fenreren.disasm.ir.block.Throw;
import com.fenreren.disasm.ir.code.Edge;
import com.fenreren.disasm.ir.code.FlowGraph;

/**
 * Only visit(BasicBlock) does work. Every instruction visit is empty, so the walk never looks
 * inside a block's code.
 */
public class ReachabilityVisitor implements BlockVisitor
	{
	/**
	 * prune sizes this to the routine's block count and reallocates it on each call. It stays set
	 * afterwards, so a caller can read which blocks were reached.
	 */
	public boolean[] reachable;


	public void prune(Routine routine)
		{
		// The routine needs at least one block, since blocks[0] is read without a length check.
		final BasicBlock[] blocks = routine.body.blocks;
		final int blockCount = blocks.length;
		int i = 0;

		reachable = new boolean[blockCount];

		// start at the first block, then at every root block
		blocks[0].accept(this);
		// The scan starts at index 1 because i is 0 and pre-incremented, and block 0 was walked
		// above. A root block already reached returns at once in visit.
		while(++i < blockCount) {
			if(blocks[i].root ) {
				blocks[i].accept(this);
				}
			}

		// strip the edges and the code of every block that was not reached
		i = -1;
		while(++i < blockCount) {
			if(!reachable[i]) {
				final BasicBlock bb = blocks[i];
				// The edge array is re-read for each unreached block because the previous
				// iteration may have replaced it with a shorter one.
				final FlowGraph flowGraph = routine.body.flowGraph;
				final Edge[] edges = flowGraph.edges;
				final int edgeCount = edges.length;
				final ObjectList keptEdges = new ObjectList();

				int e = -1;
				while(++e < edgeCount) {
					final Edge v = edges[e];
					final BlockInstruction instruction = v.instruction;
					boolean keep = true;

					final BlockInstruction[] code = bb.code;
					int k = code.length;
					// Edges are matched by identity, not equals: an edge survives unless its
					// instruction object is one of this block's instructions. Example: with edges
					// on instructions a and b and block code [b, c], only the edge on a is kept.
					while(--k >= 0) {
						if(instruction == code[k] ) {
							keep = false;
							break;
						}
					}

					// edges that do not start in this block are kept
					if(keep) {
						keptEdges.add(v);
					}
				}

				// The new array is assigned to flowGraph.edges before toArray fills it. When no
				// edge is kept, the field becomes an empty array.
				keptEdges.toArray(flowGraph.edges = new Edge[keptEdges.size()]);

				//no code.
				bb.code = new BlockInstruction[0];

			} // end if unreachable
		}
		return;
		}


	@Override
	public void visit(BasicBlock bb)
		{
		// This guard stops cycles: loops and backward jumps return here, so each block is expanded
		// once. bb.index must lie in 0..blockCount-1.
		if (reachable[bb.index]) {
			//already visited !
			return;
		}
		reachable[bb.index] = true;

		final BasicBlock next = bb.next;
		// The fall-through successor is visited first, then the jump target. The order does not
		// change which blocks get marked.
		if (next!=null) {
			next.accept(this);
			}

		final Jump jump = bb.jump;
		if (jump!=null) {
			final BasicBlock target = jump.target;
			// The target is dereferenced without a null check, so every non-null jump must carry a
			// target.
			target.accept(this);

			// For a switch, the target is visited above and then each case. A block listed in
			// several cases is expanded only once, thanks to the guard.
			if(jump instanceof Switch) {
				final Switch b = (Switch)jump ;
				final BasicBlock[] targets = b.cases;

				int i=-1;
				while(++i < targets.length) {
					targets[i].accept(this);
					}

				}
			}

		return;
		}

	@Override
	public void visit(LoadLocal lt) {}
	@Override
	public void visit(BinaryOp bd){}
	@Override
	public void visit(ConvertType ct){}
	@Override
	public void visit(GetField se){}
	@Override
	public void visit(BlockVariable lt){}
	@Override
	public void visit(NativeCall mc){}
	@Override
	public void visit(BlockConstant constant){}
	@Override
	public void visit(StoreElement se) {}
	@Override
	public void visit(GetStatic getstatic) {}
	@Override
	public void visit(NewMultiArray allocation) {}
	@Override
	public void visit(NewObject allocation) {}

	@Override
	public void visit(Nop entry){}
	@Override
	public void visit(StoreLocal entry) {}
	@Override
	public void visit(HandlerEntry entry){}
	@Override
	public void visit(Pop pop){}
	@Override
	public void visit(Rethrow rt){}
	@Override
	public void visit(ArrayLength  i){}
	@Override
	public void visit(LoadString loadConstant) {}
	@Override
	public void visit(SubroutineJump sj) {}
	@Override
	public void visit(Monitor m) {}
	/**
	 * When a Call is a block's jump, its target is still followed in visit(BasicBlock). This empty
	 * method plays no part in that.
	 */
	@Override
	public void visit(Call e) {}
	@Override
	public void visit(CheckCast d) {}
	@Override
	public void visit(LoadLong loadConstant) {}
	@Override
	public void visit(Duplicate  d) {}
	@Override
	public void visit(ReturnVoid returnVoid) {}
	@Override
	public void visit(IfCompare  i) {}
	@Override
	public void visit(Swap swap) {}
	@Override
	public void visit(Increment i) {}
	@Override
	public void visit(LoadInt loadConstant) {}
	@Override
	public void visit(BlockEntry entry) {}
	@Override
	public void visit(Goto g) {}
	@Override
	public void visit(InstanceOf i) {}
	@Override
	public void visit(Return i) {}
	@Override
	public void visit(Throw t) {}
	/**
	 * Switch cases are followed from bb.jump in visit(BasicBlock), not here.
	 */
	@Override
	public void visit(Switch jump) {}
	@Override
	public void visit(NewArray newarray){}

	}
