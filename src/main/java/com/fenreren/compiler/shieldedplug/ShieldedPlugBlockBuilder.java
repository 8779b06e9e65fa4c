package com.fenreren.compiler.shieldedplug;

import com.common.util.ArraySorter;
import com.common.util.Ordering;
import com.fenreren.compiler.parser.symbols.Block;
import com.fenreren.compiler.parser.symbols.FieldInfo;
import com.fenreren.compiler.parser.symbols.Header;
import com.fenreren.sp.compiler.obfs.core.classfile.ObjectNames;
import com.fenreren.sp.compiler.obfs.classfile.emit.ByteBuffer;
import com.fenreren.sp.compiler.obfs.classfile.emit.FieldNameTable;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocatableFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ProgramSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Relocation;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.BssSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Section;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Symbol;

/**
 * For each header, emits one data section holding a block record, plus one reserved section and
 * one global symbol per field.
 */
public class ShieldedPlugBlockBuilder extends FieldNameTable {

	public ShieldedPlugCompiler plugin;
	public ByteBuffer blockWriter;
	public char[] sectionName;
	public char[] entryName;
	public char[] databaseNamePrefix;
	public char[] blockNamePrefix;

	public ShieldedPlugBlockBuilder(ShieldedPlugCompiler owner) {
		super(owner.outputPath().toCharArray(), owner.isLittleEndian(),
						owner.elfFlags());
		plugin = owner;

		char[] ext = {'.', 's', 'h', 'i', 'e', 'l', 'd', 'e', 'd', 'p', 'l', 'u', 'g'};
		sectionName = concat(ObjectNames.sectionPrefix, ext);
		entryName = concat(ObjectNames.entryPrefix, ext);
		databaseNamePrefix = new char[] { 's', 'h', 'i', 'e', 'l', 'd', 'e', 'd', 'p', 'l', 'u', 'g', '_',
				'd', 'a', 't', 'a', 'b', 'a', 's', 'e', '_' };
		blockNamePrefix = new char[] { 's', 'h', 'i', 'e', 'l', 'd', 'e', 'd', 'p', 'l', 'u', 'g', '_',
				'b', 'l', 'o', 'c', 'k', '_' };
	}

	public RelocatableFile build(Block tree) {
		
		Header[] hdrs = tree.headers;
    	// Headers are processed from last to first.
    	for (int i = hdrs.length; --i >= 0;) {
    		writeTable(hdrs[i]);
    	}

    	// Called only after every symbol has been added.
    	addNames(plugin.namePool);
    	
    	return super.asCode();
	}

	private void writeTable(Header header) {
		
    	FieldInfo[] specs = header.fields;
    	int fieldCount = specs.length;
    	// Sorts header.fields itself by ascending ordinal, so the record lists fields in ordinal
    	// order.
    	ArraySorter.sort(specs, new Ordering() {

    		@Override
    		public boolean isBefore(Object p, Object q) {
    			return ((FieldInfo) p).ordinal < ((FieldInfo) q).ordinal;
    		}
    	});

    	int blockHeaderSize = plugin.options().rwBlockHeaderSize;
    	int i = fieldCount;
    	
    	while (--i >= 0) {
    		// add value section for each field
    		FieldInfo spec = specs[i];
    		// limit is in words
    		int offset = spec.limit * 4;
    		// For example, limit 3 gives offset 12. With a header size of 8 and a length of 4, end
    		// is 24 and the symbol covers bytes 12 to 24.
    		int end = offset + blockHeaderSize + spec.length;
			BssSection value = new BssSection(entryName, 0, 8, end);
			
			// register the field's value section
			addReservedSection(value);

			// The name must match the one used by the relocation below. Both come from
			// blockNameFor.
			Symbol subEntry = new Symbol(blockNameFor(header, spec), offset, end - offset, 0, 0, value);
    		subEntry.markGlobal();
    		subEntry.markDefined();
    		addSymbol(subEntry);
    	}

    	ProgramSection section = new ProgramSection(sectionName, 0, 1, null);
		beginSection(section);
		// Write the main Read/Write block entry id, which uses the whole section.
        Symbol entry = new Symbol(databaseNameFor(header), 0, 0, 0, 0, section);
    	entry.markGlobal();
    	entry.markDefined();
        addSymbol(entry);
    	
    	// Write the Read/Write block header into the custom section.
    	blockWriter.writeInt(header.id);
    	// Store the read/write status of the section 
    	int rw = (header.readOnly) ? 0 : 1;
    	// The rw flag and the field count take one byte each, after the 4-byte id.
    	blockWriter.writeByte(rw);
    	// Store the field count 
    	blockWriter.writeByte(fieldCount);
    	// Now encode each field
    	i = -1;
    	// Each field adds 16 bytes. With 2 fields the record is 4 + 1 + 1 + 32 = 38 bytes.
    	while (++i < fieldCount) {
    		FieldInfo spec = specs[i];
    		// Store the field index
    		blockWriter.writeInt(spec.ordinal);
    		// Store the size in bytes
    		blockWriter.writeInt(spec.length);
    		// Encode the offset in the sections as a word limit.
    		blockWriter.writeInt(spec.limit);
    		// Add a fixup for the pointer to the constant value
    		Relocation ptrFixup = new Relocation(blockWriter.position(), symbolReference(blockNameFor(header, spec)), plugin.relocationType());
			addRelocation(ptrFixup);
			// Add 32 bits for the value pointer
    		blockWriter.writeInt(0);
    	}
    	
    	// Update the entry we created sooner
    	entry.size = blockWriter.position();
    	
    	// Write the whole custom section
        endSection(section);
    }
	
	public char[] blockNameFor(Header header, FieldInfo spec) {
		
		// For example, header id 7 and ordinal 2 give the block prefix followed by "7_2".
		char[] block = (String.valueOf(header.id) + '_' + String.valueOf(spec.ordinal)).toCharArray();
		
		return joinName(blockNamePrefix, block);
	}

	public char[] databaseNameFor(Header header) {
		
		char[] block = String.valueOf(header.id).toCharArray();
		
		return joinName(databaseNamePrefix, block);
	}

	public char[] joinName(char[] prefix, char[] name) {
		
		char[] fullName = concat(prefix, name);
		// Interned through the name pool, so both uses of one name get the same pooled array.
		return plugin.namePool.intern(fullName, 0, fullName.length);
	}

	@Override
	public void beginSection(Section section) {
		
		super.beginSection(section);
		// Each section gets a fresh buffer. Writes must come after beginSection and before
		// endSection.
		blockWriter = new ByteBuffer(isLittleEndian(), 1000); 
	}

	@Override
	public void endSection(Section section) {
		
		// The data must be attached before the superclass finishes the section.
		section.data = blockWriter.contents();
		super.endSection(section);
	}
}
