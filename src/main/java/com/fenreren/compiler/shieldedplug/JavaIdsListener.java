/*
 * Generates a Java source file that holds one database's id constants as public static final int
 * fields. startDatabase builds the type and its compilation unit and queues the database id.
 * addBlock and addConstant queue more constants. finish sets the type body from the queued fields
 * and writes the source, reporting a failed write through the message handler. startDatabase must
 * run first, since it creates the field list and the type that the other methods use.
 */
package com.fenreren.compiler.shieldedplug;

import com.common.util.CharArrays;
import com.fenreren.compiler.shieldedplug.messages.Messages;
import com.fenreren.javagen.SourceWriter;
import com.fenreren.javagen.ast.CommentNode;
import com.fenreren.javagen.ast.CompilationUnit;
import com.fenreren.javagen.ast.DocComment;
import com.fenreren.javagen.ast.FieldDeclaration;
import com.fenreren.javagen.ast.MethodDeclaration;
import com.fenreren.javagen.ast.Modifiers;
import com.fenreren.javagen.ast.TopLevelType;
import com.fenreren.javagen.ast.TypeDeclaration;
import com.fenreren.javagen.ast.TypeReference;
import com.fenreren.javagen.ast.expressions.IntLiteral;
import com.fenreren.sp.compiler.obfs.core.driver.messages.MessageHandler;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class JavaIdsListener implements BlockIdListener {

	public JavaIdsListener(String packageName, File directory, MessageHandler output) {
		
		this.packageName = packageName;
		outputPath = directory.getAbsolutePath();
		this.output = output;
	}

	@Override
	public void startDatabase(String name, int value) {
		
		// Splitting the qualified name on dots gives, for package "a.b" and database "Db", names =
		// {a, b, Db}: the last element names the type and the rest form its package.
		char[] qname = (packageName + '.' + name).toCharArray();
		char[][] names = CharArrays.split(qname, '.');
		
		typeDecl = new TypeDeclaration(names);
		entries = new ArrayList<FieldDeclaration>();
		
		// This local shadows the packageName field and holds every name element except the last.
		char[][] packageName = new char[names.length - 1][];
		System.arraycopy(names, 0, packageName, 0, packageName.length);
		
		compilationUnit = new CompilationUnit(packageName, typeDecl.imports(), new TopLevelType[] { typeDecl });
		typeDecl.comments = new CommentNode[] { new DocComment("Generated from Shielded Plug database " + name) };
		
		addConstant(name + ID_SUFFIX, value);
	}

	@Override
	public void addBlock(String blockName, int value) {
		addConstant(blockName + ID_SUFFIX, value);
	}

	@Override
	public void finish() {
		
		FieldDeclaration[] fields = new FieldDeclaration[entries.size()];
		entries.toArray(fields);
		
		// The fields appear in the order they were added.
		typeDecl.setBody(new Modifiers(Modifier.PUBLIC), new TypeReference[0], new MethodDeclaration[0], fields);
		
		SourceWriter writer = new SourceWriter();
		if (!writer.write(compilationUnit, outputPath)) {
			String message = writer.errorMessage(compilationUnit, outputPath);
			output.error(new Messages().ioError(message));
		}
	}

	public void addConstant(String name, int value) {
		
		// Each constant is a public static final int field named exactly as given, initialised
		// with the literal value and owned by the generated type.
		FieldDeclaration entry = new FieldDeclaration(new Modifiers(Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL),
											TypeReference.intType(), new TypeReference(typeDecl), name
													.toCharArray(), new IntLiteral(value));
		entries.add(entry);
	}
	
	private static final String ID_SUFFIX = "_ID";
	private static final String JAVA_EXT = ".java";
	
	private String packageName;
	private String outputPath;
	private MessageHandler output;
	
	private CompilationUnit compilationUnit;
	private TypeDeclaration typeDecl;
	private ArrayList<FieldDeclaration> entries;
}
