/*
 * Pushes 25 entries into an EntryList. Each must be found by name as the same object and listed on
 * its own tab-indented line after the list name; an absent name must throw NotFoundException.
 */
package com.fenreren.model.entries;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.NotFoundException;
import org.junit.Test;

public class EntryListTest {

	@Test
	public void findsAndListsEveryEntryBeyondTheFirstCapacity() {
		EntryList list = new EntryList("list".toCharArray());
		Entry[] entries = new Entry[25];
		for (int i = 0; i < entries.length; i++) {
			list.push(entries[i] = new Entry(("e" + i).toCharArray()));
		}
		String text = list.toString();
		assertTrue(text.startsWith("list"));
		for (int i = 0; i < entries.length; i++) {
			assertSame(entries[i], list.findByName(("e" + i).toCharArray()));
			assertTrue(text.contains("\n\te" + i + "\n"));
		}
		try {
			list.findByName("e25".toCharArray());
			throw new AssertionError();
		} catch (NotFoundException expected) {
		}
	}
}
