/*
 * Tests two passes over a routine's basic blocks. BlockInliner replaces each subroutine Call with
 * copies of the called blocks. ReachabilityVisitor.prune empties blocks that no path reaches.
 * Routines are built by hand with edges tied to instructions, an exception table and call sites.
 * After inlining, blocks are renumbered in array order, and edges, exception entries and call
 * sites account for the copies.
 */
package com.fenreren.visit.flow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.fenreren.disasm.Context;
import com.fenreren.disasm.ir.Program;
import com.fenreren.disasm.ir.Routine;
import com.fenreren.disasm.ir.block.BasicBlock;
import com.fenreren.disasm.ir.block.BlockInstruction;
import com.fenreren.disasm.ir.block.Call;
import com.fenreren.disasm.ir.block.Goto;
import com.fenreren.disasm.ir.block.IfCompare;
import com.fenreren.disasm.ir.block.Increment;
import com.fenreren.disasm.ir.block.LoadInt;
import com.fenreren.disasm.ir.block.Nop;
import com.fenreren.disasm.ir.block.Return;
import com.fenreren.disasm.ir.block.ReturnVoid;
import com.fenreren.disasm.ir.block.StoreLocal;
import com.fenreren.disasm.ir.block.Throw;
import com.fenreren.disasm.ir.code.CallSite;
import com.fenreren.disasm.ir.code.CodeAttribute;
import com.fenreren.disasm.ir.code.Edge;
import com.fenreren.disasm.ir.code.ExceptionEntry;
import com.fenreren.disasm.ir.code.ExceptionTable;
import com.fenreren.disasm.ir.code.FlowGraph;

public class BlockPassesTest {

	static BasicBlock block(int index, BlockInstruction... code) {
		BasicBlock b = new BasicBlock(index, false);
		b.code = code;
		return b;
	}

	/**
	 * Fills every table the passes read with empty arrays, so a routine needs only blocks and
	 * edges.
	 */
	static Routine routine(BasicBlock[] blocks, Edge... edges) {
		Routine routine = new Routine();
		routine.body = new CodeAttribute();
		routine.body.blocks = blocks;
		routine.body.flowGraph = new FlowGraph();
		routine.body.flowGraph.edges = edges;
		routine.body.exceptionTable = new ExceptionTable();
		routine.body.exceptionTable.entries = new ExceptionEntry[0];
		routine.body.invokes = new CallSite[0];
		return routine;
	}

	/**
	 * An edge of the given kind anchored on one instruction; whether that instruction is kept or
	 * copied decides what happens to the edge.
	 */
	static Edge edge(int kind, BlockInstruction from) {
		Edge edge = new Edge(0, kind);
		edge.instruction = from;
		return edge;
	}

	/**
	 * Block 0 calls a subroutine (blocks 2 to 4) and falls through to block 1. The subroutine's
	 * entry ends in an IfCompare to block 3 and falls through to block 4, which holds the Return;
	 * block 3 ends in a Goto to the Return's address. One exception range starts in block 2 with
	 * its handler in block 3, another starts in block 4 with its handler in block 1.
	 */
	static Routine callingRoutine() {
		Return ret = new Return();
		// The Return and the Goto in block 3 share address 20, so the Goto leads to the
		// subroutine's return point.
		ret.address = 20;
		Goto toReturn = new Goto();
		toReturn.targetAddress = 20;
		IfCompare test = new IfCompare();
		Call call = new Call();
		BasicBlock b0 = block(0, new LoadInt(), call);
		BasicBlock b1 = block(1, new ReturnVoid());
		BasicBlock b2 = block(2, new StoreLocal(), test);
		BasicBlock b3 = block(3, new Increment(), toReturn);
		BasicBlock b4 = block(4, ret);
		b0.jump = call;
		call.target = b2;
		b0.next = b1;
		b2.jump = test;
		test.target = b3;
		b2.next = b4;
		b3.jump = toReturn;
		toReturn.target = b4;
		// Edges of kind 7 and kind 3 are anchored on the subroutine's first StoreLocal and on its
		// Return.
		Routine routine = routine(new BasicBlock[] { b0, b1, b2, b3, b4 }, edge(7, b2.code[0]), edge(3, ret));
		ExceptionEntry range = new ExceptionEntry(0, 4, "java/lang/Exception".toCharArray(), 1, 0);
		range.startBlock = b2;
		range.handler = b3;
		// This range has no catch type, and its handler, block 1, lies outside the subroutine.
		ExceptionEntry outer = new ExceptionEntry(4, 6, null, 2, 1);
		outer.startBlock = b4;
		outer.handler = b1;
		routine.body.exceptionTable.entries = new ExceptionEntry[] { range, outer };
		CallSite resolved = new CallSite();
		resolved.callee = routine;
		// One call site is resolved and one has no callee; after inlining only the first remains.
		routine.body.invokes = new CallSite[] { resolved, new CallSite() };
		return routine;
	}

	static Routine inline(Routine routine) {
		Program program = new Program();
		program.routines = new Routine[] { routine };
		new BlockInliner().inlineMethods(program, new Context());
		return routine;
	}

	/**
	 * The timeout ends the test should inlining never finish, as a self-calling subroutine could
	 * cause.
	 */
	@Test(timeout = 10000)
	public void inlinesASubroutineCall() {
		Routine routine = callingRoutine();
		// A shallow copy, so the original blocks stay reachable after inlining replaces the array.
		BasicBlock[] before = routine.body.blocks.clone();
		BlockInstruction[] subEntryCode = before[2].code;
		inline(routine);

		BasicBlock[] blocks = routine.body.blocks;
		// Five original blocks plus copies of blocks 2, 4 and 3 make 8, renumbered 0 to 7 in array
		// order.
		assertEquals(8, blocks.length);
		for (int i = 0; i < blocks.length; i++) {
			assertEquals(i, blocks[i].index);
		}
		// the copies of blocks 2, 4 and 3 stand right after the calling block
		assertSame(before[0], blocks[0]);
		// The Call is cut from the caller, which keeps only LoadInt, loses its jump and falls into
		// the copy of the subroutine entry.
		assertArrayEquals(new BlockInstruction[] { before[0].code[0] }, blocks[0].code);
		assertNull(blocks[0].jump);
		assertSame(blocks[1], blocks[0].next);
		assertArrayEquals(subEntryCode, blocks[1].code);
		// The copied entry's jump leads to the copy of block 3, not to the original.
		assertSame(blocks[3], blocks[1].jump.target);
		// The copy of block 4 loses its Return and falls through to the block that followed the
		// call.
		assertEquals(0, blocks[2].code.length);
		assertSame(before[1], blocks[2].next);
		// The copy of block 3 loses its Goto to the Return and also continues at that block.
		assertArrayEquals(new BlockInstruction[] { before[3].code[0] }, blocks[3].code);
		assertSame(before[1], blocks[3].next);
		assertSame(before[1], blocks[4]);
		// the subroutine's own blocks keep their code
		assertEquals(2, before[3].code.length);
		assertEquals(1, before[4].code.length);

		// the edge on the removed Return has no instruction left in its copy
		Edge[] edges = routine.body.flowGraph.edges;
		// Two original edges plus one copy, anchored on the StoreLocal that the copied block
		// shares.
		assertEquals(3, edges.length);
		assertEquals(7, edges[2].kind);
		assertSame(subEntryCode[0], edges[2].instruction);
		// a handler outside the subroutine stays the handler of the copied range
		ExceptionEntry[] entries = routine.body.exceptionTable.entries;
		// The two originals stay first. Copies of the range starting in block 4 and of the one
		// starting in block 2 follow, in that order.
		assertEquals(4, entries.length);
		assertSame(blocks[2], entries[2].startBlock);
		assertSame(before[1], entries[2].handler);
		assertSame(blocks[1], entries[3].startBlock);
		assertSame(blocks[3], entries[3].handler);
		assertSame(entries[0].catchType, entries[3].catchType);
		// The call site with no callee is dropped.
		assertEquals(1, routine.body.invokes.length);
		assertSame(routine, routine.body.invokes[0].callee);

		// a subroutine that calls itself is copied once and its own call is left in place
		Call call = new Call();
		Call again = new Call();
		BasicBlock caller = block(0, new LoadInt(), call);
		BasicBlock sub = block(2, new Nop(), again);
		caller.jump = call;
		caller.next = block(1, new ReturnVoid());
		call.target = again.target = sub;
		sub.jump = again;
		sub.next = block(3, new Return());
		// Four blocks plus copies of the subroutine block and its Return block make 6; the copy
		// keeps the inner Call in place.
		blocks = inline(routine(new BasicBlock[] { caller, caller.next, sub, sub.next })).body.blocks;
		assertEquals(6, blocks.length);
		assertSame(again, blocks[1].code[1]);
	}

	@Test
	public void prunesUnreachableBlocks() {
		Goto toReached = new Goto();
		BasicBlock entry = block(0, new Nop(), new ReturnVoid());
		BasicBlock root = block(1, toReached);
		// A block marked root is a starting point besides the first block, so what its Goto
		// reaches is kept.
		root.root = true;
		BasicBlock reachedFromRoot = block(2, new Nop());
		BasicBlock unreachable = block(3, new Nop(), new Throw());
		root.jump = toReached;
		toReached.target = reachedFromRoot;
		Edge kept = edge(1, entry.code[1]);
		Routine routine = routine(new BasicBlock[] { entry, root, reachedFromRoot, unreachable }, kept,
				edge(2, unreachable.code[1]));
		// Unreachable blocks are emptied in place rather than removed, and edges anchored on their
		// instructions are dropped.
		new ReachabilityVisitor().prune(routine);

		assertEquals(1, reachedFromRoot.code.length);
		assertEquals(0, unreachable.code.length);
		assertArrayEquals(new Edge[] { kept }, routine.body.flowGraph.edges);

		// after inlining, the block that followed the call stays and the subroutine is emptied
		routine = inline(callingRoutine());
		// The copies at 1 to 3 are reached from the caller, and the block that followed the call
		// is now at 4. The original subroutine blocks at 5 to 7 have no call left reaching them.
		new ReachabilityVisitor().prune(routine);
		BasicBlock[] blocks = routine.body.blocks;
		assertEquals(1, blocks[3].code.length);
		assertEquals(1, blocks[4].code.length);
		assertEquals(0, blocks[5].code.length + blocks[6].code.length + blocks[7].code.length);
	}
}
