/*
 * Gathers every SectionReference node in a tree whose target is a given section. collect stores
 * the target, walks the tree as a visitor and copies the matches into an array. Children are
 * followed only from NodeList and CodeUnit nodes, and every other node kind is ignored. The target
 * and result list are instance fields replaced on each collect call, so one instance must not run
 * two collections at once.
 */
package com.fenreren.references;

import com.common.util.ObjectList;
import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Alignment;
import com.fenreren.sp.compiler.obfs.core.classfile.model.CodeUnit;
import com.fenreren.sp.compiler.obfs.core.classfile.model.CompositeNode;
import com.fenreren.sp.compiler.obfs.core.classfile.model.DataSection;
import com.fenreren.sp.compiler.obfs.core.classfile.model.FileHeader;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Group;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Node;
import com.fenreren.sp.compiler.obfs.core.classfile.model.NodeList;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Note;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Padding;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Relocation;
import com.fenreren.sp.compiler.obfs.core.classfile.model.ReservedSection;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Section;
import com.fenreren.sp.compiler.obfs.core.classfile.model.SectionReference;
import com.fenreren.sp.compiler.obfs.core.classfile.model.StringTable;
import com.fenreren.sp.compiler.obfs.core.classfile.model.SymbolEntry;
import com.fenreren.sp.compiler.obfs.core.classfile.model.SymbolTable;
import com.fenreren.sp.compiler.obfs.core.classfile.model.attributes.Attribute;

public class ReferenceCollector implements NodeVisitor {

	public SectionReference[] collect(CompositeNode rootNode, Section target) {
		
		this.target = target;
		collector = new ObjectList();
		rootNode.accept(this);
		
		// An empty tree or no match gives an empty array, never null.
		SectionReference[] refs = new SectionReference[collector.size()];
		collector.copyInto(refs);
		
		return refs;
	}

	@Override
	public void visit(Attribute node) {
	}

	@Override
	public void visit(ReservedSection node) {
	}

	@Override
	public void visit(NodeList list) {
		
		visitChildren(list);
	}

	private void visitChildren(CompositeNode node) {
		
		Node[] children = node.children;
		// Children are visited from last to first, so matches within each list are collected in
		// reverse order.
		for (int i = children.length; --i >= 0;) {
			children[i].accept(this);
		}
	}

	@Override
	public void visit(CodeUnit list) {
		
		visitChildren(list);
	}

	@Override
	public void visit(StringTable node) {
	}

	
	@Override
	public void visit(DataSection expr) {
	}

	@Override
	public void visit(SymbolTable node) {
	}

	@Override
	public void visit(Relocation node) {
	}

	@Override
	public void visit(Alignment node) {
	}

	@Override
	public void visit(SectionReference expr) {
		
		// This compares identity: a reference matches only when it points to this very Section
		// object, not to an equal one.
		if (expr.target == target) {
			collector.add(expr);
		}
	}

	@Override
	public void visit(Padding node) {
	}

	@Override
	public void visit(Note node) {
	}

	@Override
	public void visit(SymbolEntry node) {
	}

	@Override
	public void visit(FileHeader node) {
	}

	@Override
	public void visit(Group node) {
	}

	private ObjectList collector;
	private Section target;
}
