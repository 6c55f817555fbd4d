package com.fenreren.visit.flow;

import com.base.util.ObjectList;
import com.fenreren.disasm.BlockCollector;
import com.fenreren.disasm.BlockVisitor;
import com.fenreren.disasm.Context;
import com.fenreren.disasm.FlowAnalyzer;
import com.fenreren.disasm.ir.Program;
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
import com.fenreren.disasm.ir.code.CallSite;
import com.fenreren.disasm.ir.code.CodeAttribute;
import com.fenreren.disasm.ir.code.Edge;
import com.fenreren.disasm.ir.code.ExceptionEntry;
import com.fenreren.disasm.ir.code.ExceptionTable;
import com.fenreren.disasm.ir.code.FlowGraph;

/**
 * Replaces each block ending in a Call, but for a Call within the code it calls, with an inline
 * copy of the called blocks. The call is dropped, the copies are spliced into the routine's block
 * array right after the calling block, and Returns found from the first copy are removed so
 * control falls through to the block that followed the call.
 */
public class BlockInliner implements BlockVisitor {

	FlowAnalyzer flowAnalyzer;

	/**
	 * Holds the routine being processed; currentIndex is the position of the calling block in its
	 * block array.
	 */
	Routine currentRoutine;
	int currentIndex;

	/**
	 * The calling block's fall-through successor, captured before inlining; copied Gotos to the
	 * return address are redirected here.
	 */
	BasicBlock continuation;

	/**
	 * First cloned block of the last inlined call, set by visit(Call) and read by
	 * visit(BasicBlock).
	 */
	BasicBlock entryBlock;

	public void inlineMethods(Program program, Context context)
		{
		this.flowAnalyzer = new FlowAnalyzer(context);



		final Routine[] routines = program.routines;
		int methodIndex = -1;
		while(++methodIndex < routines.length) {
			final Routine method = this.currentRoutine = routines[methodIndex];
			final CodeAttribute body = method.body;

			//iterate all blocks
			this.currentIndex = -1;
			// The bound is re-read on every pass because visit(Call) replaces body.blocks with a
			// larger array. The scan then continues into the cloned blocks, so a copy that itself
			// ends in a Call is inlined as well.
			while(++this.currentIndex < body.blocks.length) {
				body.blocks[this.currentIndex].accept(this);
			}

			// keep only the call sites that still have a callee
			final CallSite[] invokes = body.invokes;
			final ObjectList kept = new ObjectList();
			boolean prune = false;

			// The invokes array is only replaced when some call site has no callee, so an
			// unchanged array keeps its identity.
			int k = invokes.length;
			while(--k >= 0) {
				final CallSite v = invokes[k];
				prune |= v.callee == null;
				if(v.callee!=null) {
					kept.add(v);
				}
			}

			if(prune) {
				body.invokes = new CallSite[kept.size()];
				kept.toArray(body.invokes);
			}
		}
	}


	@Override
	public void visit(BasicBlock bb)
		{
		final BlockInstruction[] code = bb.code;

		if (null == code || 0 == code.length) {
			return;
			} else {

				//only process non empty blocks
				final BlockInstruction last = code[code.length-1];
				// Only a Call in the last position triggers inlining; calls elsewhere in a block,
				// and a Call within the code it calls, are left as they are.
				if(last instanceof Call && !callsItself((Call) last)) {
					// Must be captured before accept, which redirects returns to it, and before
					// bb.next is overwritten below.
					this.continuation = bb.next;
					last.accept(this);

					//remove (now unused call)
					final BlockInstruction[] current = bb.code;
					// The Call is the last element, so copying all but the final slot removes
					// exactly it; for example, 5 instructions become the first 4.
					bb.code = new BlockInstruction[current.length-1];
					System.arraycopy(current, 0, bb.code, 0, bb.code.length);
					// Must follow accept. The old jump is cleared and next then points at the
					// first clone that accept stored in entryBlock.
					bb.jump = null;

					//add jump to next(new) block
					bb.next = entryBlock;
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
	@Override
	public void visit(Call call)
	{
		// find callee code; the call is the last instruction of its block
		final BasicBlock callee = call.target;

			// The clones share their code arrays with the callee blocks. Later steps always build
			// new arrays instead of writing into them, which leaves the callee's own code intact.
			final BasicBlock[] blocks = new BlockCollector().collect(currentRoutine, callee);
			final int blockCount = blocks.length;
			final BasicBlock[] clonedBlocks = new BasicBlock[blockCount];
			int i = -1;
			while(++i < blockCount) {
					cloneBlock(blocks, clonedBlocks, i);
				}

			final BasicBlock[] methodBlocks = currentRoutine.body.blocks;
			final int originalBlockCount = methodBlocks.length;
			// For example, 6 blocks, a call in block 2 and 3 clones give 9 blocks: blocks 0..2
			// stay, the clones take 3..5, and the old blocks 3..5 move to 6..8.
			final int newBlockCount = originalBlockCount + blockCount;
			final BasicBlock[] inlinedBlocks = new BasicBlock[newBlockCount];

			System.arraycopy(methodBlocks, 0, inlinedBlocks, 0, currentIndex+1);
			System.arraycopy(clonedBlocks, 0, inlinedBlocks, currentIndex+1, blockCount);
			System.arraycopy(methodBlocks, currentIndex+1, inlinedBlocks, currentIndex+blockCount+1, originalBlockCount-currentIndex-1);

			// update method
			currentRoutine.body.blocks = inlinedBlocks;

			// Positions have shifted, so every index is rewritten; ReachabilityVisitor addresses
			// its array by index.
			i = -1;
			while(++i < newBlockCount) {
				inlinedBlocks[i].index = i;
			}

			// find RETURN(s) and remove them
			int returnedAddress = -1;

			// Each row is read as a block index and an instruction position, searched from the
			// first clone. The instruction there is cast to Return, so any other type throws
			// ClassCastException.
			final int[][] rs = flowAnalyzer.findReturns(currentRoutine, clonedBlocks[0].index, 0, -1, true);
			i=-1;
			while(++i<rs.length) {
				final int blockId = rs[i][0];
				final int returnIndex = rs[i][1];

				final Return ret = (Return)inlinedBlocks[blockId].code[returnIndex];
				// After the loop this holds the address of the last Return listed, or -1 when none
				// was found; the Goto rewrite below compares against that single value.
				returnedAddress = ret.address;

				// delete return
				final BasicBlock b = inlinedBlocks[blockId];
				final BlockInstruction[] oldCode = b.code;

				final int codeLength = oldCode.length;

				// Drops one slot; for example, 4 instructions with the Return at 1 copy position
				// 0, then positions 2..3 into 1..2.
				final BlockInstruction[] newCode = new BlockInstruction[codeLength-1];
				System.arraycopy(oldCode, 0, newCode, 0, returnIndex);
				if(returnIndex < codeLength-1) {
					System.arraycopy(oldCode, returnIndex+1, newCode, returnIndex, (codeLength-returnIndex)-1);
				}
				b.code = newCode;
				b.next = this.continuation;
			}

			// fix jumps to return block (force them to jump to "this.continuation")
			i = -1;
			// Only the spliced-in positions currentIndex+1 through currentIndex+blockCount are
			// scanned.
			while(++i < blockCount) {
				//fix jump
				final BasicBlock copy = inlinedBlocks[currentIndex + i + 1];
				final BlockInstruction[] code = copy.code;
				final int length = code.length;
				if(length > 0) {
					final BlockInstruction last = code[length-1];
					if(last instanceof Goto) {
						final Goto gotoInstruction = (Goto)last;
						// A trailing Goto to the return address becomes a fall-through to the
						// continuation, and the Goto itself is dropped.
						if(gotoInstruction.targetAddress == returnedAddress) {
							copy.next = this.continuation;
							copy.jump = null;
							//remove goto
							final BlockInstruction[] newCode = new BlockInstruction[length-1];
							System.arraycopy(code, 0, newCode, 0, newCode.length);
							copy.code = newCode;
						}
					}
				}
			}

			// fix edges
			final FlowGraph flowGraph = currentRoutine.body.flowGraph;
			final Edge[] es = flowGraph.edges;
			final int ecount = es.length;
			final ObjectList added = new ObjectList();
			int x = ecount;
			// For every edge whose instruction sits in a callee block at position k, an edge of
			// the same kind is added for the matching clone. The position is clamped to the
			// clone's last instruction because removing a Return or Goto can make the clone
			// shorter than the original; a clone left with no instruction gets no edge.
			while(--x >= 0) {
				final Edge v = es[x];
				final BlockInstruction target = v.instruction;

				// one new edge per callee block holding the edge's instruction
				int j = -1;
				while(++j < blocks.length) {
				    final BlockInstruction[] code = blocks[j].code;
				    int k = -1;
				    while(++k < code.length) {
						if(target == code[k]) {
						    if(clonedBlocks[j].code.length > 0) {
							    final Edge nv = new Edge(0, v.kind);
							    nv.instruction = clonedBlocks[j].code[Math.min(clonedBlocks[j].code.length-1, k)];
							    added.add(nv);
						    }
						    break;
						}
				    }
				}
			}
			// New edges go after the existing ones, and the array is replaced only when at least
			// one was added.
			if(0 != added.size()) {
				final int ecount2 = ecount+added.size();
				final Edge[] nes = new Edge[ecount2];
				System.arraycopy(es, 0, nes, 0, ecount);
				added.copyInto(nes, ecount);
				flowGraph.edges = nes;
			}

			/* fix exception edges */
			final ObjectList addedP = new ObjectList();
			final ExceptionTable exceptionTable = currentRoutine.body.exceptionTable;
			final ExceptionEntry[] exceptions = exceptionTable.entries;
			final int plength = exceptions.length;
			x = plength;
			// An entry starting in a callee block is copied for the matching clone with the same
			// catch type, priority and nesting. Its handler is mapped to a clone when the handler is
			// also a callee block; otherwise the copy keeps the original handler.
			while(--x >= 0) {
				final ExceptionEntry v = exceptions[x];
				final BasicBlock start = v.startBlock;
				i = -1;
				while(++i < blocks.length) {
					if(start == blocks[i]) {
					    final ExceptionEntry nv = new ExceptionEntry(0, 0, v.catchType, v.priority, v.nesting);
					    nv.startBlock = clonedBlocks[i];

					    final BasicBlock handler = v.handler;
					    nv.handler = handler;
					    int k = blocks.length;
					    while(--k >= 0) {
							if(handler == blocks[k]) {
							    nv.handler = clonedBlocks[k];
							    break;
							}
					    }

					    addedP.add(nv);
					    break;
					}
				}
			}
			if(0 != addedP.size()) {
				final int plength2 = plength+addedP.size();
				final ExceptionEntry[] nPes = new ExceptionEntry[plength2];
				System.arraycopy(exceptions, 0, nPes, 0, plength);
				addedP.copyInto(nPes, plength);
				exceptionTable.entries = nPes;
			}

		// Read by visit(BasicBlock) to make the calling block fall through into the copy.
		entryBlock = clonedBlocks[0];
		}

	/**
	 * Tells whether the call ends one of the blocks reached from its target, directly or through
	 * another call; each copy of that code would end in the same call again.
	 */
	private boolean callsItself(Call call) {
		final BasicBlock[] blocks = new BlockCollector().collect(currentRoutine, call.target);
		int k = blocks.length;
		while(--k >= 0) {
			final BlockInstruction[] code = blocks[k].code;
			if(null != code && code.length > 0 && code[code.length-1] == call) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clones blocks[index] once and returns the cached copy afterwards. Storing the copy before
	 * recursing stops loops in the callee from recursing forever.
	 */
	public BasicBlock cloneBlock(BasicBlock[] blocks, BasicBlock[] cloneBlocks, int index) {
		if(null != cloneBlocks[index]) {
			return cloneBlocks[index];
		}

		final BasicBlock b = blocks[index];
		final BasicBlock nb = new BasicBlock(0, b.root);
		// Shares the code array with the original rather than copying it.
		nb.code = b.code;

		cloneBlocks[index]  = nb;

		// next is linked to a clone only when it is one of the collected blocks; otherwise the
		// clone's next is left unassigned.
		final BasicBlock next = b.next;
		if (null != next) {
			int k = blocks.length;
			while(--k >= 0) {
				if(blocks[k] == next) {
					nb.next = cloneBlock(blocks, cloneBlocks, k);
					break;
				}
			}
		}

		// Jump and switch targets among the collected blocks are cloned too, so each collected
		// block reachable from this one gets a copy. The clone's jump is a copy of the original's
		// that leads to those copies, though its code still ends in the original instruction; a
		// Call is not copied, as the clone's call is inlined again from that code.
		final Jump jump = b.jump;
		if (null != jump) {
			final BasicBlock target = cloneBlockFor(blocks, cloneBlocks, jump.target);
			if(!(jump instanceof Call)) {
				nb.jump = jump.copy();
				nb.jump.target = target;
			}

			if(jump instanceof Switch) {
				final Switch switchJump = (Switch)jump ;
				final BasicBlock[] targets = switchJump.cases;
				final BasicBlock[] cases = ((Switch) nb.jump).cases = new BasicBlock[targets.length];
				int i=-1;
				while(++i < targets.length) {
					final BasicBlock currentTarget = targets[i];
					cases[i] = cloneBlockFor(blocks, cloneBlocks, currentTarget);
					}
				}
			}

		return nb;
	}

	 /**
	  * Linear search by identity; returns the clone of target, or target itself when it lies
	  * outside blocks.
	  */
	 public BasicBlock cloneBlockFor(BasicBlock[] blocks, BasicBlock[] cloneBlocks, BasicBlock target) {
		int k = blocks.length;
		while(--k >= 0) {
			if(blocks[k] == target) {
				return cloneBlock(blocks, cloneBlocks, k);
			}
		}
		return target;
	}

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
	@Override
	public void visit(Switch jump) {}
	@Override
	public void visit(NewArray newarray){}

	}
