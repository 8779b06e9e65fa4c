/*
 * Collects listeners and replays every database of a compiled Block to them, converting char-array
 * names into Strings.
 */
package com.fenreren.compiler.shieldedplug;

import com.fenreren.compiler.parser.symbols.Block;
import com.fenreren.compiler.parser.symbols.FieldInfo;
import com.fenreren.compiler.parser.symbols.Header;

import java.util.ArrayList;

/**
 * The id listeners of one run, fed with every database of a tree.
 */
public class BlockIdListeners {

	private final ArrayList<BlockIdListener> listeners = new ArrayList<BlockIdListener>();

	public void add(BlockIdListener listener) {
		listeners.add(listener);
	}

	/**
	 * Gives each listener, database by database, the database id and then its block ids.
	 */
	public void dispatch(Block tree) {
		// Databases form the outer loop, so each listener gets a complete start, add and finish
		// sequence for one database before the next listener does, in the order the listeners were
		// added.
		for (Header header : tree.headers) {
			for (BlockIdListener listener : listeners) {
				listener.startDatabase(new String(header.name), header.id);
				for (FieldInfo field : header.fields) {
					// The value passed for a block is its ordinal.
					listener.addBlock(new String(field.name), field.ordinal);
				}
				listener.finish();
			}
		}
	}
}
