package com.fenreren.sp.compiler.obfs.classfile.emit;

import com.common.util.ObjectList;
import com.base.collection.Sorter;
import com.fenreren.sp.compiler.obfs.backend.classfile.ExecutableFormat;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.AllocatedSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ExecutableFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ObjectFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Segment;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.StringTable;

/**
 * An {@link ExecutableFile} builder which groups sections into segments.
 */
public class MethodCodeBuilder extends Emitter implements ExecutableFormat {

    /** Segment that receives the sections bound next. */
    private Segment currentHandler;

    /** The list of declared segments. */
    private ObjectList handlers = new ObjectList();

    /**
     * Creates a new instance.
     */
    public MethodCodeBuilder(boolean littleEndian, int flags, boolean hasAddends) {
        super(littleEndian, flags, hasAddends);
    }

    /**
     * Adds a segment and makes it the current one.
     */
    public void addHandler(Segment h) {
        // Sections bound from now on go to this segment; bindHandler before any addHandler fails
        // on the null segment.
        this.handlers.add(h);
        this.currentHandler = h;
    }

    /**
     * Finishes the build, stores the sorted segments in the file and returns it.
     */
    public ExecutableFile buildMethod() {
        finish();
        ExecutableFile method = (ExecutableFile)result;
        int number = this.handlers.size();
        Segment[] handlers = method.segments = new Segment[number];
        this.handlers.copyInto(handlers);
        LabelEntry[] labels = new LabelEntry[number];
        for (int last = number; --last >= 0;) {
            labels[last] = new LabelEntry(handlers[last]);
        }
        // LabelEntry and Sorter decide the final order; emitMethod uses the first segment's
        // address as the entry point.
        Sorter.sort(labels);
        for (int last = number; --last >= 0;) {
            handlers[last] = labels[last].handler;
        }
        return method;
    }

    /**
     * A specialized version of {@link #addSection(Object, com.fenreren.sp.compiler.obfs.backend.classfile.model.Section)}
     * that also puts the section into the current segment.
     */
    public void bindHandler(Object label, AllocatedSection block) {
        addSection(label, block);
        block.segment = this.currentHandler;
        // firstSection must equal the array index of the segment's first section, which
        // emitFieldInfoPlaceholder compares it with. Sections of one segment must be bound
        // consecutively.
        if (this.currentHandler.sectionCount == 0) {
            this.currentHandler.firstSection = sections.count - 1;
        }
        this.currentHandler.sectionCount++;
    }

    /**
     * Creates a new executable file.
     */
    @Override
    public ObjectFile createMethod(int flags, boolean littleEndian, StringTable sectionNameTable) {
        return new ExecutableFile(flags, littleEndian, 0, sectionNameTable);
    }

    /**
     * Whether this builder produces an executable file.
     */
    @Override
    public boolean isCode() {
        return true;
    }
}
