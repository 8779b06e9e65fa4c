/*
 * Holds one field of a header: the ordinal, name, length and limit given at construction, plus
 * slots that other code fills in later. matches compares ordinals only, and the duplicate-field
 * check in SourceCompiler relies on this.
 */
package com.fenreren.compiler.parser.symbols;

import com.fenreren.sp.compiler.obfs.output.model.Binding;
import com.fenreren.sp.compiler.obfs.output.model.ErrorInfo;

/**
 * A field declared in a header of a description file.
 */
public class FieldInfo extends Symbol {

	/** A field without limit. */
	public static final int	UNDEFINED	= -1;

	/** The ordinal. */
	public int				ordinal;

	/** The name. */
	public char[]			name;

	/** The length. */
	public int				length;

	/** The limit. */
	public int				limit;

	public int				position;

	public int				data;

	/** The resolved flag. */
	public boolean			resolved;

	/** The error information. */
	public ErrorInfo	errorInfo;

	public Binding	binding;

	public boolean			constant;

	/** The raw value, sized to the field length. */
	public byte[]			rawValue;

	/**
	 * Create a field program descriptor.
	 * 
	 * @param fieldOrdinal
	 *            the field ordinal
	 * @param fieldName
	 *            the field name
	 * @param fieldLength
	 *            the field length
	 * @param fieldLimit
	 *            the field limit, or UNDEFINED
	 */
	public FieldInfo(int fieldOrdinal,
						char[] fieldName,
						int fieldLength,
						int fieldLimit) {
		ordinal = fieldOrdinal;
		name = fieldName;
		length = fieldLength;
		limit = fieldLimit;
		// A new field starts unresolved.
		resolved = false;
		// rawValue has exactly length bytes; a negative length makes this throw
		// NegativeArraySizeException.
		rawValue = new byte[length];
	}

	/**
	 * Compare the parameter (ordinal) to the field.
	 * 
	 * @param other
	 *            the other field
	 * 
	 * @return true if both fields have the same ordinal
	 */
	public boolean matches(FieldInfo other) {
		// Names are ignored, so two fields with different names but the same ordinal match.
		return ordinal == other.ordinal;
	}
}
