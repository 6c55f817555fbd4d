/*
 * Describes a JVM value type as a sort code, an array dimension and a descriptor, and parses field
 * and method descriptors into such types. The three constructors build a type from a sort, from a
 * full descriptor, or from an element descriptor plus a dimension; setDimension rewrites the
 * leading brackets in place. Descriptors pass through the SymbolTable's intern, which is what lets
 * equalsDescriptor compare arrays by reference. Static helpers split method descriptors into
 * argument and return types and map constant-pool constants to types.
 */
package com.fenreren.disasm;

import com.fenreren.disasm.diagnostics.ErrorFactory;
import com.fenreren.disasm.model.constant.ClassConstant;
import com.fenreren.disasm.model.constant.Constant;
import com.fenreren.disasm.model.constant.DoubleConstant;
import com.fenreren.disasm.model.constant.FloatConstant;
import com.fenreren.disasm.model.constant.IntegerConstant;
import com.fenreren.disasm.model.constant.LongConstant;
import com.fenreren.disasm.model.constant.StringConstant;
import com.fenreren.disasm.model.instructions.tables.PrimitiveTypes;

public class Type {
	// sort codes: 0 void, 1 object, 4 boolean, 5 char, 6 float, 7 double, 8 byte, 9 short, 10 int, 11 long
	public int sort;
	/**
	 * Number of leading '[' characters in descriptor; sort then describes the element.
	 */
	public int dimension;
	
	/**
	 * Descriptor of this type.
	 */
	public char[] descriptor;
	
	/**
	 * Create a new type from its sort and its number of dimensions.
	 */
	public Type(final int sort, final int dimensions, SymbolTable classpath) {
		// Sort 1 always gets the Object descriptor. Example: (10, 2) gives "[[I".
		this.sort = sort;
		this.dimension = dimensions;
		descriptor = newDescriptor(sort, dimensions, classpath);
	}

	/**
	 * Create a type from its descriptor.
	 */
	public Type(char[] descriptor, SymbolTable classpath) {
		this.descriptor = classpath.intern(descriptor);
		// Sort is read after the brackets, so "[I" gets sort 10 and dimension 1.
		this.sort = getSort(descriptor);
		this.dimension = countDimensions(descriptor);
	}
	
	/**
	 * Create a new type of identified by its base type and its number of
	 * dimensions.
	 */
	public Type(char[] basetype, int dimensions, SymbolTable classpath) {
		// basetype must be a complete element descriptor such as "Ljava/lang/String;"; the sort is
		// set to 1 whatever that descriptor holds.
		sort = 1;
		this.dimension = dimensions;
		int baseTypeLen = basetype.length;
		int length = baseTypeLen + dimensions;
		char[] newBaseType = new char[length];
		System.arraycopy(basetype, 0, newBaseType, dimensions, length - dimensions);
		while (--dimensions >= 0) {
			newBaseType[dimensions] = '[';
		}
		descriptor = classpath.intern(newBaseType);
	}
	
	public boolean isObject() {
		return sort == 1;
	}
	
	public boolean isNotObject() {
		return sort != 1;
	}
	

	public boolean isArray() {
		return dimension > 0;
	}
	
	public void setDimension(int dim, SymbolTable classpath) {
		if(dim != this.dimension) {
			int oldDimension = this.dimension;
			this.dimension = dim;
			// Example: "[[I" taken from dimension 2 to 1 allocates 3 - 2 + 1 = 2 chars, copies "I"
			// to index 1 and writes '[' at 0, giving "[I".
			char[] newBaseType = new char[descriptor.length - oldDimension + dim];
			System.arraycopy(descriptor, oldDimension, newBaseType, dim, newBaseType.length - dim);
			while (--dim >= 0) {
				newBaseType[dim] = '[';
			}
			descriptor = classpath.intern(newBaseType);

			
		}
	}
	
	public boolean equalsDescriptor(Type other) {
		// Reference comparison is correct only because every descriptor is interned.
		return this == other || descriptor == other.descriptor;
	}
	

	
	/**
	 * Returns the kind of this type
	 */
	public int getKind() {
		// Arrays report kind 1, the same as objects.
		return dimension != 0 ? 1 : sort;
	}
	
	
	/**
	 * Returns the size of values of this type, in term of words (32 bits word).
	 * 
	 * @return the size of values of this type, in term of word (32 bits word).
	 */
	public int getSize() {
		// Only non-array long (11) and double (7) take two words; a long[] is a single reference.
		return dimension == 0 && (sort == 11 || sort == 7) ? 2 : 1;
	}
	
	/**
	 * Returns the Java type corresponding to this type. Note that this method
	 * does <i>not</i> work for method types.
	 * 
	 * @return the Java type corresponding to this type.
	 */
	public char[] getInternalName(SymbolTable classpath) {
		if (sort == 1) {
			// Drops the brackets plus the 'L' and ';'. Example: "[Ljava/lang/String;" has 19 chars
			// and dimension 1, so 16 chars are copied from index 2, giving "java/lang/String".
			char[] newBaseType = new char[descriptor.length  - dimension - 2];
			System.arraycopy(descriptor, dimension + 1, newBaseType, 0, newBaseType.length);
			
			return classpath.intern(newBaseType);
		}
		else {
			// For primitives the dimension is ignored and only the sort is looked up.
			return PrimitiveTypes.descriptorOf(sort);
		}
	}
	

	
	/**
	 * Returns the descriptor corresponding to this Java type.
	 * 
	 * @return the descriptor corresponding to this Java type.
	 */
	public static char[] newDescriptor(final int sort, final int dimensions, SymbolTable classpath) {
		StringBuffer buf = new StringBuffer();
		int d = dimensions;
		// The loop writes one '[' per dimension; a sort missing from the switch leaves only the
		// brackets.
		while (d-- != 0) {
			buf.append('[');
		}
		switch (sort) {
		case 0:
			buf.append("V");
			break;
		case 1:
			buf.append("Ljava/lang/Object;");
			break;
		case 4:
			buf.append("Z");
			break;
		case 5:
			buf.append("C");
			break;
		case 8:
			buf.append("B");
			break;
		case 9:
			buf.append("S");
			break;
		case 10:
			buf.append("I");
			break;
		case 11:
			buf.append("J");
			break;
		case 6:
			buf.append("F");
			break;
		case 7:
			buf.append("D");
			break;
		default:
		}
		return classpath.internString(buf.toString());
	}
	
	public static int getSort(char[] descriptor) {
		int i = -1;
		while (descriptor[++i] == '[') {}
		switch (descriptor[i]) {
	
		case 'Z':
			return 4;
		case 'C':
			return 5;
		case 'B':
			return 8;
		case 'S':
			return 9;
		case 'I':
			return 10;
		case 'F':
			return 6;
		case 'J':
			return 11;
		case 'D':
			return 7;
		case 'L':
			return 1;
			
		case 'V':
		default:
			return 0;
		}
	}
	/**
	 * A class constant becomes L<name>; with dim applied, and a string constant becomes a String
	 * type; any other constant kind yields void.
	 */
	public static Type fromFrameValue(Constant frameValue, int dim, SymbolTable classpath) {
		if(frameValue instanceof ClassConstant) {
			Type tempType = getObjectType(((ClassConstant)frameValue).name, classpath);
			tempType.setDimension(dim, classpath);
			return tempType;
		} else if(frameValue instanceof DoubleConstant) {
			return new Type(7, dim, classpath);
		} else if(frameValue instanceof FloatConstant) {
			return new Type(6, dim, classpath);
		} else if(frameValue instanceof IntegerConstant) {
			return new Type(10, dim, classpath);
		} else if(frameValue instanceof  LongConstant) {
			return new Type(11, dim, classpath);
		} else if(frameValue instanceof StringConstant) {
			return new Type(classpath.internString("Ljava/lang/String;"), dim, classpath);
		} else {			
			return new Type(0,0, classpath);
		}
	}
	
	/**
	 * An unknown code is reported and yields null.
	 */
	public static char[] getDescriptorByCode(final int code, SymbolTable classpath) {
		char[] type = PrimitiveTypes.descriptorOf(code);
		if(type == null) {
			classpath.report(new ErrorFactory().unknownTypeCode(code));
			return null;
		} else {
			return classpath.intern(type);
		}
	}
	
	public static Type[] getArgumentTypes(final char[] methodDescriptor, SymbolTable classpath) {
		boolean malformed = false;
		char[] currentArg = null;
		int arrayDimension = 0;
		// The descriptor length bounds the argument count, and the array is trimmed at the end.
		// Example: "(I[JLjava/lang/String;)V" gives int, long with dimension 1, and String.
		Type[] argTypes = new Type[methodDescriptor.length];
		int currentPos = - 1;
		int currentArgPos = - 1;
		if(methodDescriptor[++currentPos] == '(') {
			char currentChar;
			while((currentChar = methodDescriptor[++currentPos]) != ')') {
				if(currentChar == 'L') {
					int endPos = currentPos;
					while(methodDescriptor[++endPos] != ';') {}
					currentArg = new char[endPos - currentPos + 1];
					System.arraycopy(methodDescriptor, currentPos, currentArg, 0, currentArg.length);
					currentPos = endPos;
					argTypes[++currentArgPos] = new Type(currentArg, arrayDimension, classpath);
					arrayDimension = 0;
				} else if(currentChar == '[') {
					arrayDimension++;
				} else {
					// A primitive array keeps its element sort, so "[J" becomes sort 11 with
					// dimension 1.
					argTypes[++currentArgPos] = new Type(sortOfChar(currentChar), arrayDimension, classpath);
					arrayDimension = 0;
				}
			}
		} else {
			malformed = true;
		}
		// When the descriptor does not start with '(', the report is made and the untrimmed, empty
		// array is returned.
		if(malformed) {
			classpath.report(new ErrorFactory().malformedMethodDescriptor(methodDescriptor));
			return argTypes;
		} else {
			Type[] tmp = new Type[currentArgPos + 1];
			System.arraycopy(argTypes, 0, tmp, 0, tmp.length);
			return tmp;
		}
	}
	
	/**
	 * Wraps an internal name as L<name>;.
	 */
	public static Type getObjectType(final char[] classname, SymbolTable classpath) {
		char[] classnameTmp = new char[classname.length + 2];
		System.arraycopy(classname, 0, classnameTmp, 1, classname.length);
		classnameTmp[0] = 'L';
		classnameTmp[classnameTmp.length - 1] = ';';
		return new Type(classnameTmp, classpath);
	}

	
	private static int sortOfChar(char currentChar) {
		switch(currentChar) {
		case 'Z':
			return 4;
		case 'C':
			return 5;
		case 'B':
			return 8;
		case 'S':
			return 9;
		case 'I':
			return 10;
		case 'F':
			return 6;
		case 'J':
			return 11;
		case 'D':
			return 7;
		case 'L':
		case '[':
			return 1;
			
		case 'V':
		default:
			return 0;
		}
		
	}

	public static char[] getMethodDescriptor(char[][] parameterTypes, char[] returnType, SymbolTable classpath) {
		StringBuffer buf = new StringBuffer().append('(');
		int i = -1;
		while (++i < parameterTypes.length) {
			buf.append(parameterTypes[i]);
		}
		buf.append(')').append(returnType);
		return classpath.intern(buf.toString().toCharArray());
	}

	public static int getBaseSort(char[] descriptor) {
		// Only the first character is read, so "[I" gives sort 1.
		return sortOfChar(descriptor[0]);
	}

	public static int countDimensions(char[] descriptor) {
		int i = -1;
		while (descriptor[++i] == '[') {}
		return i;
	}

	public static Type getReturnType(char[] descriptor, SymbolTable classpath) {
		int i = -1;
		// Everything after ')' is the return descriptor, so "(I)V" yields "V", sort 0.
		while (descriptor[++i] != ')') {}
		int tempSize = descriptor.length - i - 1;
		char[] temp = new char[tempSize];
		System.arraycopy(descriptor, i + 1, temp, 0, tempSize);
		return new Type(classpath.intern(temp), classpath);
	}

}
