/*
 * Double-dispatch interface over the object-file tree. A node's accept calls visit(this), and
 * because this has the node's own static type there, Java picks the overload for that kind. A new
 * node kind needs a method here and in every implementor. Nothing here walks children: a visitor
 * of a composite such as NodeList, CodeUnit or Group decides whether to descend into it.
 */
package com.fenreren.sp.compiler.obfs.core.classfile;

import com.fenreren.sp.compiler.obfs.core.classfile.model.Alignment;
import com.fenreren.sp.compiler.obfs.core.classfile.model.CodeUnit;
import com.fenreren.sp.compiler.obfs.core.classfile.model.DataSection;
import com.fenreren.sp.compiler.obfs.core.classfile.model.FileHeader;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Group;
import com.fenreren.sp.compiler.obfs.core.classfile.model.NodeList;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Note;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Padding;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Relocation;
import com.fenreren.sp.compiler.obfs.core.classfile.model.ReservedSection;
import com.fenreren.sp.compiler.obfs.core.classfile.model.SectionReference;
import com.fenreren.sp.compiler.obfs.core.classfile.model.StringTable;
import com.fenreren.sp.compiler.obfs.core.classfile.model.SymbolEntry;
import com.fenreren.sp.compiler.obfs.core.classfile.model.SymbolTable;
import com.fenreren.sp.compiler.obfs.core.classfile.model.attributes.Attribute;

/**
 * Visits the node kinds of the object-file tree; each node calls the visit for its own kind.
 */
public interface NodeVisitor {

	void visit(Attribute node);

	void visit(ReservedSection node);

	void visit(NodeList list);

	void visit(CodeUnit list);

	void visit(StringTable node);

	void visit(DataSection node);

	void visit(SymbolTable node);

	void visit(Relocation node);

	void visit(Alignment node);

	void visit(SectionReference node);

	void visit(Padding node);

	void visit(Note node);

	void visit(SymbolEntry node);

	void visit(FileHeader node);

	void visit(Group node);
}
