/*
 * Models a generated interface: the constructor sets its qualified name, setBody supplies
 * modifiers, super-interfaces and fields, and toString prints them after any comments.
 */
package com.fenreren.javagen.ast;

import java.util.ArrayList;
import java.util.List;

/**
 * An interface declaration: its comments, modifiers, super-interfaces and constant fields.
 */
public class TypeDeclaration extends TopLevelType {

	/**
	 * Starts empty so toString works when no comment is set; assign a new array to add comments.
	 */
	public CommentNode[] comments = new CommentNode[0];

	private final char[][] qualifiedName;
	private final List<char[][]> imports = new ArrayList<char[][]>();
	private Modifiers modifiers;
	private TypeReference[] superInterfaces;
	private FieldDeclaration[] fields;

	public TypeDeclaration(char[][] qualifiedName) {
		this.qualifiedName = qualifiedName;
	}

	/**
	 * The qualified names this type imports, for its compilation unit.
	 */
	public List<char[][]> imports() {
		// Returns the live list, so callers add imports to it directly.
		return imports;
	}

	/**
	 * Methods are not generated: interfaces here hold constants only.
	 */
	public void setBody(Modifiers modifiers, TypeReference[] superInterfaces, MethodDeclaration[] methods,
			FieldDeclaration[] fields) {
		// setBody must run before toString, which reads all three of these fields.
		this.modifiers = modifiers;
		this.superInterfaces = superInterfaces;
		this.fields = fields;
	}

	@Override
	public char[] name() {
		// The simple name is the last segment; for example, {com, x, Ids} gives Ids.
		return qualifiedName[qualifiedName.length - 1];
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (CommentNode comment : comments) {
			text.append(comment);
		}
		text.append(modifiers).append("interface ").append(name());
		for (int i = 0; i < superInterfaces.length; i++) {
			// For example, super-interfaces A and B print as " extends A, B".
			text.append(i == 0 ? " extends " : ", ").append(superInterfaces[i]);
		}
		text.append(" {\n\n");
		for (FieldDeclaration field : fields) {
			// Each field goes on its own tab-indented line.
			text.append('\t').append(field).append('\n');
		}
		return text.append("}\n").toString();
	}
}
