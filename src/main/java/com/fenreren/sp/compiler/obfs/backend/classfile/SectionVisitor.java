/*
 * A visitor over the ELF model: each model type's accept calls visitor.visit(this), and Java picks
 * the overload from the static type of this, so every class that overrides accept reaches its own
 * method.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile;

import com.fenreren.sp.compiler.obfs.backend.classfile.model.AddendRelocation;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.BssSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ExecutableFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.GenericSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ProgramSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RawDataSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocatableFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Relocation;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocationSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Segment;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.SpecialSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.StringTable;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Symbol;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.SymbolTable;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.raw.RawSection;

/**
 * Visits the parts of an ELF object file.
 */
public interface SectionVisitor {

    /**
     * ExecutableFile and RelocatableFile each override accept, so a visitor can handle the two
     * file kinds differently.
     */
    void visit(ExecutableFile file);

    void visit(RelocatableFile file);

    /**
     * StringTable extends Section but overrides accept, so it reaches this overload rather than a
     * more general one.
     */
    void visit(StringTable table);

    void visit(BssSection section);

    void visit(ProgramSection section);

    void visit(RawDataSection section);

    void visit(GenericSection section);

    void visit(Segment segment);

    void visit(SymbolTable table);

    /**
     * This Symbol is the ELF model symbol, not the description compiler's Symbol.
     */
    void visit(Symbol symbol);

    void visit(RawSection section);

    void visit(RelocationSection section);

    void visit(Relocation relocation);

    /**
     * AddendRelocation overrides accept; with only the inherited accept, it would reach
     * visit(Relocation).
     */
    void visit(AddendRelocation relocation);

    /**
     * Visitors decide here how to treat sections the writer does not support.
     */
    void visit(SpecialSection section);
}
