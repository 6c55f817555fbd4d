/*
 * String constants, one per attribute or table kind, spelled as the attribute names appear in
 * class files. The disassembler test heads its printed sections with the same words, as in "==
 * Code Attribute ==" and "== ConstantValue Attribute ==".
 */
package com.fenreren.disasm.spec;

/**
 * Names of the class-file attributes and tables, as the disassembler prints them.
 */
public class ClassFileNames {
	public static final String CODE = "Code";
	/**
	 * Unlike EXCEPTIONS, not an attribute name; it matches the "== Exception ==" heading that the
	 * disassembler test expects for each exception-table entry.
	 */
	public static final String EXCEPTION = "Exception";
	public static final String CONSTANT_VALUE = "ConstantValue";
	public static final String DEPRECATED = "Deprecated";
	public static final String EXCEPTIONS = "Exceptions";
	public static final String INNER_CLASSES = "InnerClasses";
	public static final String LINE_NUMBER_TABLE = "LineNumberTable";
	public static final String LOCAL_VARIABLE_TABLE = "LocalVariableTable";
	public static final String SOURCE_FILE = "SourceFile";
	public static final String STACK_MAP = "StackMap";
	public static final String STACK_MAP_TABLE = "StackMapTable";
	public static final String SYNTHETIC = "Synthetic";
}
