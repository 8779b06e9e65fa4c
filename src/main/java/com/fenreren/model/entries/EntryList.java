/*
 * Named, stack-like list of entries. push appends and grows the array when it is full, toString
 * prints each entry on its own line, and findByName searches from the newest entry back.
 */
package com.fenreren.model.entries;

import com.common.util.CharArrays;
import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.NotFoundException;

/**
 * Simple container for a list of entries that can be browsed.
 */
public class EntryList extends NamedNode {

	public Entry[]	entries;
	/**
	 * Index of the last used slot; -1 when empty, so the count is top + 1.
	 */
	public int		top;
	
	public EntryList(char[] name) {
		super(name);
		entries = new Entry[10];
		top = -1;
	}
	
	@Override
	public boolean isList() {
		return true;
	}
	
	public void push(Entry n) {
		try {
			// top is incremented before the store fails, so in the handler it already equals the
			// old capacity; with 10 slots, the eleventh push makes a 20-slot array, copies 10
			// entries and stores at index 10.
			entries[++top] = n;
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			// the array is full: double its capacity
			Entry[]	dest = new Entry[top*2];
			System.arraycopy(entries, 0, entries = dest, 0, top);
			entries[top] = n;
		}
	}

	@Override
	public String toString() {
		StringBuffer	buf = new StringBuffer();
		buf.append(name);
		buf.append("\n{");
		int number = top+1;
		for (int i = -1; ++i < number;) {
			Entry	en = entries[i];
			buf.append("\n\t");
			buf.append(en.toString());
		}
		buf.append("\n}");
		return buf.toString();
	}

	public Entry findByName(char[] name) {
		int	i;
		// Searching backwards returns the latest entry when names repeat; when nothing matches it
		// throws NotFoundException rather than returning null.
		for (i = top + 1; --i >= 0;) {
			Entry entry = entries[i];
			if (CharArrays.sameChars(entry.name, name))
				return entry;
		}
		throw new NotFoundException();
	}
	
}
