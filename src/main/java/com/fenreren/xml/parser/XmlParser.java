/*
 * Reads the input in one recursive descent pass. parse skips the declaration; content gathers
 * sibling nodes until an end tag or the end of input; element reads a start tag, validates it
 * against the schema and recurses into content for its children. Names come from the pool, so they
 * are compared by identity, and schema names must be the same pooled arrays. The first problem is
 * thrown, never collected. Each error helper first moves the lexer to the offending offset, and
 * tagStart and tag carry the open tag into tagChar for its message.
 */
package com.fenreren.xml.parser;

import com.common.util.NamePool;
import com.common.util.ObjectList;
import com.fenreren.xml.tree.Attribute;
import com.fenreren.xml.tree.CommentNode;
import com.fenreren.xml.tree.Document;
import com.fenreren.xml.tree.Element;
import com.fenreren.xml.tree.ElementNode;
import com.fenreren.xml.tree.EmptyElement;
import com.fenreren.xml.tree.InvalidNode;
import com.fenreren.xml.tree.Node;
import com.fenreren.xml.tree.TextNode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Parses an XML document (UTF-8) and checks it against a schema while reading it. Element and
 * attribute names are interned through the name pool.
 */
public class XmlParser {

	/**
	 * Must be filled before parse: element() iterates elements, requires entry 0 as root and
	 * matches names by reference.
	 */
	public final Schema		schema	= new Schema();

	public final Lexer		lexer;

	private final NamePool	names;

	private final String	text;

	/** The tag being read, for its errors: where it starts, and "<name" or "</name". */
	private int				tagStart;

	private String			tag;

	public XmlParser(NamePool names, byte[] content) {
		this.names = names;
		String s = new String(content, StandardCharsets.UTF_8);
		// Dropping a leading byte order mark makes offsets, lines and columns count from the first
		// real character. text and the lexer's array then share indexes, which parse and comment
		// rely on when they search text.
		text = s.startsWith("\uFEFF") ? s.substring(1) : s;
		lexer = new Lexer(text.toCharArray());
	}

	/** Parses the document: an optional XML declaration, then comments and one root element. */
	public Document parse() {
		Document document = new Document();
		document.line = document.column = 1;
		// Only a declaration at the very start is recognised. The lexer is still at 0, so end + 2
		// is also the offset just past the first ?>.
		if (lexer.startsWith("<?xml")) {
			int end = text.indexOf("?>");
			if (end < 0) throw lexical(3, 0);
			lexer.skip(end + 2);
		}
		// A null parent marks top level: content then requires exactly one root element and
		// rejects end tags.
		document.children = content(null, null);
		return document;
	}

	/** Reads up to the end tag of the named element, or to the end of the document if none. */
	private Node[] content(char[] parent, ElementDefinition definition) {
		ObjectList nodes = new ObjectList();
		while (true) {
			// Kept so that errors point at the construct beginning here, not where reading
			// stopped.
			int start = lexer.pos;
			if (lexer.atEnd()) {
				if (parent != null) throw syntax(2, start, parent);
				if (!hasElement(nodes)) throw syntax(4, start);
				break;
			}
			if (lexer.startsWith("</")) {
				// endTag() runs first as an argument, so the stray name is read before syntax()
				// moves the lexer back to start.
				if (parent == null) throw syntax(3, start, endTag());
				break;
			}
			// Tested before the general '<' case, since a comment also begins with '<'.
			if (lexer.startsWith("<!--")) nodes.add(comment());
			else if (lexer.peek() == '<') {
				// A second top-level element: step past '<' so that name() reads its name for the
				// message.
				if (parent == null && hasElement(nodes)) {
					lexer.advance();
					throw syntax(5, start, name());
				}
				nodes.add(element(definition));
			}
			else {
				// Blank text yields null and is dropped; anything else is kept as invalid content.
				Node node = text();
				if (node != null) nodes.add(node);
			}
		}
		Node[] result = new Node[nodes.size()];
		nodes.copyInto(result);
		return result;
	}

	/**
	 * Counts only element nodes, so comments or text before the root do not satisfy the one-root
	 * rule.
	 */
	private static boolean hasElement(ObjectList nodes) {
		for (int i = 0; i < nodes.size(); i++)
			if (nodes.get(i) instanceof ElementNode) return true;
		return false;
	}

	private ElementNode element(ElementDefinition parent) {
		// Captured before '<' is consumed, so the node and its validation errors point at the tag
		// start.
		int start = lexer.pos, line = lexer.currentLine(), column = lexer.currentColumn();
		tagStart = start;
		tag = "<";
		lexer.advance();
		char[] name = name();
		tag = "<" + new String(name);
		ElementDefinition definition = null;
		// Matches by reference on the pooled name; if two definitions share a name, the last one
		// wins.
		for (ElementDefinition d : schema.elements)
			if (d.name == name) definition = d;
		if (definition == null) throw invalid(1, start, name);
		// A top-level element must be the root definition; a nested one must appear in its
		// parent's children list.
		if (parent == null && definition != schema.elements[0])
			throw invalid(3, start, name, schema.elements[0].name);
		if (parent != null && indexOf(parent.children, name) < 0)
			throw invalid(2, start, name, parent.name);
		Attribute[] attributes = new Attribute[definition.attributes.length];
		// Each attribute must follow whitespace. In <a x="1"y="2">, y comes straight after the
		// quote, so spaced is false and the error is an unexpected 'y'.
		while (true) {
			boolean spaced = lexer.skipSpaces();
			char c = tagChar();
			if (c == '>' || c == '/') break;
			if (!spaced) throw unexpected();
			Attribute a = attribute(definition);
			// attribute() has already rejected unknown names, so the index is never -1. A repeated
			// attribute overwrites its earlier slot.
			attributes[indexOf(definition.attributes, a.name)] = a;
		}
		// Checked after the whole start tag is read and before any children, and reported at the
		// tag start.
		for (int i = 0; i < attributes.length; i++)
			if (attributes[i] == null && !definition.optional[i])
				throw invalid(5, start, definition.attributes[i], name);
		ElementNode node;
		// The loop stopped on '>' or '/', so this is the only choice left.
		if (lexer.peek() == '/') {
			lexer.advance();
			expect('>');
			node = new EmptyElement();
		}
		else {
			lexer.advance();
			Element element = new Element();
			// content returns on seeing '</', leaving the lexer at the end tag.
			element.children = content(name, definition);
			int end = lexer.pos;
			char[] endName = endTag();
			// Both names are pooled, so identity means equal text. A mismatch is reported where
			// the end tag begins.
			if (endName != name) throw syntax(1, end, endName, name);
			node = element;
		}
		node.name = name;
		node.attributes = attributes;
		node.offset = start;
		node.line = line;
		node.column = column;
		return node;
	}

	private Attribute attribute(ElementDefinition element) {
		// Stamps the name's position, which is where the unknown-attribute error points.
		Attribute a = here(new Attribute());
		a.name = name();
		if (indexOf(element.attributes, a.name) < 0) throw invalid(4, a.offset, a.name, element.name);
		lexer.skipSpaces();
		expect('=');
		lexer.skipSpaces();
		char quote = tagChar();
		if (quote != '"' && quote != '\'') throw unexpected();
		int open = lexer.pos;
		// The value is positioned after the opening quote, so errors about the value point at its
		// first character.
		lexer.advance();
		a.value = here(new TextNode());
		// Runs to the same quote character, so the other quote and '<' may appear inside. No
		// entities are decoded.
		while (!lexer.atEnd() && lexer.peek() != quote)
			lexer.advance();
		// Reported at the opening quote, not at the end of input.
		if (lexer.atEnd()) throw lexical(4, open, a.name);
		a.value.text = Arrays.copyOfRange(lexer.content, a.value.offset, lexer.pos);
		lexer.advance();
		return a;
	}

	/** Reads an end tag; returns its name. */
	private char[] endTag() {
		// Called with the lexer on '</'. Resetting tag and tagStart makes a cut-off end tag report
		// itself.
		tagStart = lexer.pos;
		tag = "</";
		lexer.skip(2);
		char[] name = name();
		tag = "</" + new String(name);
		lexer.skipSpaces();
		expect('>');
		return name;
	}

	private CommentNode comment() {
		CommentNode node = here(new CommentNode());
		// The search starts after the four characters of <!--, so in <!--> the opener's dashes are
		// not taken as the closer.
		int end = text.indexOf("-->", node.offset + 4);
		if (end < 0) throw lexical(2, node.offset);
		node.text = Arrays.copyOfRange(lexer.content, node.offset + 4, end);
		// end + 3 - offset is the comment's full length through -->, counted from where the lexer
		// stands.
		lexer.skip(end + 3 - node.offset);
		return node;
	}

	/** Reads text up to the next tag: null if blank, otherwise invalid content. */
	private InvalidNode text() {
		lexer.skipSpaces();
		if (lexer.atEnd() || lexer.peek() == '<') return null;
		InvalidNode node = here(new InvalidNode());
		// end moves only after non-space characters, so trailing whitespace is cut. For "ab  <",
		// end stops after b and the text is "ab".
		int end = lexer.pos;
		while (!lexer.atEnd() && lexer.peek() != '<') {
			boolean space = Lexer.isSpace(lexer.peek());
			lexer.advance();
			if (!space) end = lexer.pos;
		}
		node.text = Arrays.copyOfRange(lexer.content, node.offset, end);
		return node;
	}

	private char[] name() {
		int start = lexer.pos;
		char c = tagChar();
		// The first character must be a letter, '_' or ':'; digits, '.' and '-' are allowed only
		// after it.
		if (!Character.isLetter(c) && c != '_' && c != ':') throw unexpected();
		while (!lexer.atEnd() && (Character.isLetterOrDigit(c = lexer.peek()) || c == '.' || c == '-'
						|| c == '_' || c == ':'))
			lexer.advance();
		// Returns the pool's shared array for these characters; every identity comparison in this
		// class depends on it.
		return names.intern(lexer.content, start, lexer.pos - start);
	}

	/** Returns the next character of the tag being read; fails at the end of the content. */
	private char tagChar() {
		// Running out inside a tag reports the whole tag from its start, for example "<foo".
		if (lexer.atEnd()) throw lexical(5, tagStart, tag.toCharArray());
		return lexer.peek();
	}

	private void expect(char c) {
		if (tagChar() != c) throw unexpected();
		lexer.advance();
	}

	/**
	 * Compares by reference, so both sides must come from the same pool.
	 */
	private static int indexOf(char[][] names, char[] name) {
		for (int i = 0; i < names.length; i++)
			if (names[i] == name) return i;
		return -1;
	}

	private <T extends Node> T here(T node) {
		node.offset = lexer.pos;
		node.line = lexer.currentLine();
		node.column = lexer.currentColumn();
		return node;
	}

	/**
	 * Every caller reaches this after tagChar has confirmed input remains, so peek reads a real
	 * character.
	 */
	private LexicalError unexpected() {
		return lexical(1, lexer.pos, new char[] { lexer.peek() });
	}

	// Errors move the lexer to where they are found.

	private LexicalError lexical(int code, int offset, char[]... arguments) {
		// The lexer stays at the offset. The error is returned rather than thrown, so callers
		// write throw and the compiler sees the path end.
		lexer.moveTo(offset);
		return new LexicalError(code, lexer.currentLine(), lexer.currentColumn(), arguments);
	}

	private SyntaxError syntax(int code, int offset, char[]... arguments) {
		lexer.moveTo(offset);
		return new SyntaxError(code, lexer.currentLine(), lexer.currentColumn(), arguments);
	}

	private ValidationError invalid(int code, int offset, char[]... arguments) {
		lexer.moveTo(offset);
		return new ValidationError(code, lexer.currentLine(), lexer.currentColumn(), arguments);
	}
}
