/*
 * Turns one or more XML description files into a Block holding their headers and the fields of
 * each header. compileAll calls compileFile for each name. compileFile reads the bytes, parses
 * them against the schema from buildElementDefinitions, records the file name and content in two
 * parallel lists, then walks the tree with this visitor. The visit methods build Header and
 * FieldInfo objects through addHeader and addField; headers is shared across all files, while
 * fields holds the fields of the header being visited. Errors carry the index of the last recorded
 * file, so a file must be recorded before its tree is walked.
 */
package com.fenreren.compiler.parser;

import com.base.util.FileUtils;
import com.common.util.NamePool;
import com.fenreren.compiler.parser.errors.CompilerError;
import com.fenreren.compiler.parser.symbols.Block;
import com.fenreren.compiler.parser.symbols.FieldInfo;
import com.fenreren.compiler.parser.symbols.Header;
import com.fenreren.sp.compiler.obfs.tool.core.CompilationContext;
import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;
import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.DiagnosticLog;
import com.fenreren.xml.DefaultVisitor;
import com.fenreren.xml.TreePrinter;
import com.fenreren.xml.parser.ElementDefinition;
import com.fenreren.xml.parser.LexicalError;
import com.fenreren.xml.parser.SourceLocation;
import com.fenreren.xml.parser.SyntaxError;
import com.fenreren.xml.parser.ValidationError;
import com.fenreren.xml.parser.XmlParser;
import com.fenreren.xml.tree.Attribute;
import com.fenreren.xml.tree.CommentNode;
import com.fenreren.xml.tree.Document;
import com.fenreren.xml.tree.Element;
import com.fenreren.xml.tree.ElementNode;
import com.fenreren.xml.tree.EmptyElement;
import com.fenreren.xml.tree.InvalidNode;
import com.fenreren.xml.tree.Node;
import com.fenreren.xml.tree.TextNode;

import java.util.ArrayList;

/**
 * Compiles description files into a Block of headers and fields.
 */
public class SourceCompiler extends DefaultVisitor {

	/**
	 * Passed both to the Keywords and to every XmlParser this class creates.
	 */
	public NamePool						namePool;

	public Keywords	keywords;

	/** The compilation context. */
	public CompilationContext		context;

	/** The compilation result if successful. */
	public Block			result;

	/** Upper bound for field limits; negative if unbounded. */
	public int						maxIndex;

	/** When set, a header declared not immutable is reported. */
	public boolean					strict;

	/** The file names that were compiled so far. */
	private ArrayList<String>		fileNames;

	/**
	 * The contents of the files compiled so far, used when an error is reported.
	 */
	private ArrayList<char[]>	fileContents;
	
	/** Headers accumulated from the compiled files. */
	private ArrayList<Header>		headers;
	
	/** The list of fields for a given header. */
	private ArrayList<FieldInfo> fields;

	/**
	 * Positions of each attribute in the header and field attribute lists given in
	 * buildElementDefinitions; addHeader and addField read node.attributes by these positions, so
	 * the two must change together.
	 */
	public static final int HEADER_NAME_INDEX = 0;
	public static final int HEADER_ID_INDEX = 1;
	public static final int HEADER_IMMUTABLE_INDEX = 2;
	public static final int HEADER_VIEW_INDEX = 3;
	public static final int FIELD_NAME_INDEX = 0;
	public static final int FIELD_ID_INDEX = 1;
	public static final int FIELD_LENGTH_INDEX = 2;
	public static final int FIELD_LIMIT_INDEX = 3;

	/**
	 * Create a SourceCompiler with specified parsing parameters.
	 * 
	 * @param aContext
	 *            the compilation context
	 * @param aNamePool
	 *            the name table used by the keywords and the parser
	 * @param aMaxIndex
	 *            upper bound for field limits; negative if unbounded
	 * @param aStrict
	 *            flag indicating whether a header declared not immutable is reported
	 */
	public SourceCompiler(CompilationContext aContext,
						NamePool aNamePool,
						int aMaxIndex,
						boolean aStrict) {
		context = aContext;
		namePool = aNamePool;
		maxIndex = aMaxIndex;
		strict = aStrict;
		// Keywords are built from the same name pool that each XmlParser later receives.
		keywords = new Keywords(aNamePool);
		fileNames = new ArrayList<String>();
		fileContents = new ArrayList<char[]>();
		// fields is not set here; it is created when a header element with children is visited.
		headers = new ArrayList<Header>();
	}

	private void compileFile(String fileName) {
		byte[] fileContent = FileUtils.readFile(fileName);
		// Reported with index -1 because the file has not been recorded yet, so the error is not
		// tied to any file content.
		if (fileContent == null) {
			reportAt(new CompilerError().withUnreadableFile(fileName), -1);
			return;
		}
		XmlParser sourceParser = new XmlParser(namePool, fileContent);
		sourceParser.schema.elements = buildElementDefinitions();
		// Recorded before parsing so that lastFileIndex points at this file when any parse or
		// compile error is reported.
		fileNames.add(fileName);
		fileContents.add(sourceParser.lexer.content);

		Document abstractTree = null;
		try {
			abstractTree = sourceParser.parse();
		}
		catch (LexicalError e) {
			report(e);
			return;
		}
		catch (SyntaxError xe) {
			// The position is taken from the lexer at the point where parsing stopped.
			xe.line = sourceParser.lexer.currentLine();
			xe.column = sourceParser.lexer.currentColumn();
			report(xe);
			return;
		}
		catch (ValidationError e) {
			report(e);
			return;
		}
		// Dumps the parsed tree only when trace level 5 is enabled.
		if (context.isTraceEnabled(5, true)) {
			StringBuffer b = new StringBuffer();
			TreePrinter v = new TreePrinter();
			abstractTree.accept(v);
			b.append(v.toString()).append("\n\n");
			context.trace(5, b.toString(), true);
		}
		// A CompilerError thrown by a literal parser stops the walk of this file only; headers and
		// fields added before it stay, and the next file is still compiled.
		try {
			abstractTree.accept(this);
		}
		catch (CompilerError e) {
			int index = this.lastFileIndex();
			context.errorLog.reportIn(this.fileContentAt(index),
						this.fileNameAt(index),
						e);
		}
	}

	/**
	 * Compile the specified description files.
	 * 
	 * @param descriptionFiles
	 *            the files to compile
	 * 
	 * @return the compilation result if successful otherwise null.
	 */
	public Block compileAll(String[] descriptionFiles) {
		result = new Block();
		int numberOfNames = descriptionFiles.length;
		// Files are compiled in order, so the duplicate checks always compare against earlier
		// files.
		for (int i = -1; ++i < numberOfNames;)
			compileFile(descriptionFiles[i]);
		// Any error in the log makes the whole run return null, including an error from a file
		// that could not be read; result then holds a Block whose headers were never assigned.
		if (context.errorLog.hasErrors())
			return null;
		Header[] headerArray = new Header[headers.size()];
		headers.toArray(headerArray);
		result.headers = headerArray;
		// fileNames and fileContents have the same length and order, so index i in
		// result.fileNames matches index i in result.fileContents; unreadable files are absent
		// from both.
		int l = fileNames.size();
		String[] names = new String[l];
		fileNames.toArray(names);
		char[][] contents = new char[l][];
		fileContents.toArray(contents);
		result.fileNames = names;
		result.fileContents = contents;
		return result;
	}

	/**
	 * Report the specified error.
	 * 
	 * @param error
	 *            the error to report
	 */
	public void report(Diagnostic error) {
		reportAt(error, lastFileIndex());
	}

	/**
	 * Report the specified error in the file with specified index.
	 * 
	 * @param error
	 *            the error to report
	 * @param fileIndex
	 *            the index of the file where the error occurred, or -1 if none
	 */
	public void reportAt(Diagnostic error, int fileIndex) {
		// -1 marks an error that has no file content to point into.
		if (fileIndex == -1)
			context.errorLog.report(error);
		else
			context.errorLog.reportIn
				(fileContentAt(fileIndex),
					fileNameAt(fileIndex),
					error);
	}

	/**
	 * Build the element definitions of the description language.
	 * 
	 * @return the element definitions
	 */
	public ElementDefinition[] buildElementDefinitions() {
		// Each definition gives the element name, its allowed child elements, its attribute names
		// and one boolean per attribute. The true entries are exactly the attributes that
		// addHeader and addField treat as possibly null. The attribute order must match the index
		// constants.
		return new ElementDefinition[] {
			new ElementDefinition(keywords.root,
								new char[][] { keywords.header },
								new char[][] {},
								new boolean[] {}),
			new ElementDefinition(keywords.header,
						new char[][] { keywords.field },
						new char[][] {
							keywords.name, keywords.id,
							keywords.immutable, keywords.view },
						new boolean[] { false, false, true, true }),
			new ElementDefinition(keywords.field,
								new char[][] {},
								new char[][] {
										keywords.name, keywords.id,
										keywords.length, keywords.limit },
								new boolean[] { false, false, false, true })
		};
	}

	private CompilerError errorFor(Node node) {
		SourceLocation where = contextFor(node);
		return new CompilerError(where);
	}

	@Override
	public void visit(Attribute node) {
		// attributes are read through their element
	}

	@Override
	public void visit(InvalidNode node) {
		// Invalid content is reported and the walk continues, unlike literal errors, which abort
		// the file.
		report(errorFor(node).asInvalidContent());
	}
	
	@Override
	public void visit(TextNode node) {
	}

	public SourceLocation contextFor(Node node) {
		// Always uses the last recorded file, so the location is right only while that file's tree
		// is being walked.
		return new SourceLocation(lastFileIndex(), node);
	}

	private int lastFileIndex() {
		return fileNames.size() - 1;
	}

	private char[] fileContentAt(int fileIndex) {
		return fileContents.get(fileIndex);
	}

	private String fileNameAt(int fileIndex) {
		return fileNames.get(fileIndex);
	}

	public DiagnosticLog errorLog() {
		return context.errorLog;
	}

	@Override
	public void visit(Element node) {
		char[] name = node.name;
		// Names are compared by identity, so a branch is taken only when the parser yields the
		// very array held by keywords.
		if (name == keywords.root) super.visit(node);
		else if (name == keywords.header) {
			Header header = addHeader(node);
			// Each header with children gets a new list, which addField fills while super.visit
			// walks the field elements; the list is then copied into header.fields.
			fields = new ArrayList<FieldInfo>();
			super.visit(node);
			FieldInfo[] a = new FieldInfo[fields.size()];
			fields.toArray(a);
			header.fields = a;
		}
		else if (name == keywords.field) {
			// A field element is not descended into, so super.visit is not called.
			addField(node);
		}
		else {
			super.visit(node);
		}
	}

	private Header addHeader(ElementNode node) {
		Attribute[] attributes = node.attributes;
		char[] name = attributes[HEADER_NAME_INDEX].value.text;
		int id = parseIntLiteral(attributes[HEADER_ID_INDEX]);
		boolean immutable;
		Attribute immutableAttr = attributes[HEADER_IMMUTABLE_INDEX];
		// An absent immutable attribute means the header is immutable.
		if (immutableAttr == null) immutable = true;
		else immutable = parseBoolLiteral(immutableAttr);
		// In strict mode the error is reported, but the header is still built and added.
		if (!immutable && strict) {
			report(new CompilerError().withMutableDatabase(name));
		}
		Attribute viewAttr = attributes[HEADER_VIEW_INDEX];
		Header header = new Header(name, id, immutable);
		header.location = contextFor(node);
		// Checks the new header against every header from all files compiled so far; each conflict
		// gets its own report, and the new header is added anyway.
		for (int i = headers.size(); --i >= 0;) {
			Header prev = headers.get(i);
			if (prev.conflictsWith(header)) {
				int offendingFileIndex = header.location.fileIndex;
				int originalFileIndex = prev.location.fileIndex;
				SourceLocation originalWhere =
						prev.location;
				// The line of the earlier declaration is worked out from its node offset in that
				// earlier file's content, which may be a different file from the one the error is
				// reported in.
				int line = errorLog().lineNumberOf(
							fileContentAt(originalFileIndex),
								originalWhere.node.offset);
				reportAt(
						new CompilerError().withDuplicateId(
							line,
							fileNameAt(originalFileIndex)),
						offendingFileIndex);
			}
		}
		headers.add(header);
		return header;
	}

	private void addField(ElementNode node) {
		Attribute[] attributes = node.attributes;
		char[] name = attributes[FIELD_NAME_INDEX].value.text;
		int id = parseIntLiteral(attributes[FIELD_ID_INDEX]);
		int length = parseIntLiteral(attributes[FIELD_LENGTH_INDEX]);
		int limit;
		Attribute limitAttr = attributes[FIELD_LIMIT_INDEX];
		if (limitAttr == null) limit = FieldInfo.UNDEFINED;
		else limit = parseIntLiteral(limitAttr);
		// With a bound set, the limit must lie in 0..maxIndex, and an absent limit is UNDEFINED
		// (-1), so it fails too; with maxIndex 15, a limit of 16 or no limit is reported and the
		// field is dropped.
		if (maxIndex >= 0 && (limit < 0 || limit > maxIndex)) {
			report(new CompilerError().withNameAndLimit(name, maxIndex));
			return;
		}
		FieldInfo field = new FieldInfo(
						id, name, length, limit);
		field.location = contextFor(node);
		// Only earlier fields of the same header are compared, by ordinal; a duplicate is reported
		// and still added.
		for (int i = fields.size(); --i >= 0;) {
			FieldInfo prev = fields.get(i);
			if (prev.matches(field)) {
				int offendingFileIndex = field.location.fileIndex;
				int originalFileIndex = prev.location.fileIndex;
				SourceLocation originalWhere =
						prev.location;
				int line = errorLog().lineNumberOf(
							fileContentAt(originalFileIndex),
								originalWhere.node.offset);
				reportAt(
						new CompilerError().withDuplicateId(
							line,
							fileNameAt(offendingFileIndex)),
						offendingFileIndex);
			}
		}
		fields.add(field);
	}

	private int parseIntLiteral(Attribute a) {
		String val = new String(a.value.text);
		val = val.trim();
		// hex value ?
		int radix = 10;

		// Only a 0x or 0X prefix at the start selects hex, so " 0x1F " parses to 31, while "-0x10"
		// stays in radix 10 and fails.
		if (val.startsWith("0x") || val.startsWith("0X")) {
			val = val.substring(2);
			radix = 16;
		}
		try {
			return Integer.parseInt(val, radix);
		}
		catch (NumberFormatException e) {
			// Thrown rather than reported, so it aborts the tree walk and is logged by
			// compileFile.
			throw new CompilerError(contextFor(a.value)).asNotANumber();
		}
	}

	private boolean parseBoolLiteral(Attribute a) {
		String val = new String(a.value.text);
		// Case-insensitive after trimming, so " TRUE " gives true; any other text throws.
		val = val.trim().toLowerCase();
		if (val.equals("true")) return true;
		if (val.equals("false")) return false;
		throw new CompilerError(contextFor(a.value)).asNotABoolean();
	}

	@Override
	public void visit(EmptyElement node) {
		char[] name = node.name;
		// An empty root adds nothing, so the file contributes no headers.
		if (name == keywords.root) {
			// nothing to do for an empty root element
		}
		else if (name == keywords.header) {
			Header header = addHeader(node);
			// A header with no children gets an empty field array and leaves the fields list
			// untouched.
			header.fields = new FieldInfo[] {};
		}
		else if (name == keywords.field) {
			this.addField(node);
		}
	}

	@Override
	public void visit(CommentNode node) {
	}
}
