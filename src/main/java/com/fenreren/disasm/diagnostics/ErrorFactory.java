/*
 * Formats problem messages as plain text; frameMismatch drops the class prefix when className is
 * null, giving for example frame mismatch in add.
 */
package com.fenreren.disasm.diagnostics;

/**
 * Builds the text of the problems that the analysers report.
 */
public class ErrorFactory {
	public String unknownTypeCode(int code) {
		return "unknown type code " + code;
	}

	public String malformedMethodDescriptor(char[] descriptor) {
		return "malformed method descriptor " + String.valueOf(descriptor);
	}

	/**
	 * className may be null when the class is not known.
	 */
	public String frameMismatch(char[] className, char[] methodName) {
		return "frame mismatch in " + (className == null ? "" : String.valueOf(className) + '.')
				+ String.valueOf(methodName);
	}
}
