/*
 * Gives each analyser one shared SymbolTable and passes reported problems into that table's list.
 */
package com.fenreren.disasm;

/**
 * Base of the analysers: holds the symbol table and hands problems on to it.
 */
public abstract class AbstractAnalyzer {
	public final SymbolTable symbols;

	public AbstractAnalyzer(SymbolTable symbols) {
		this.symbols = symbols;
	}

	public void report(String problem) {
		symbols.report(problem);
	}
}
