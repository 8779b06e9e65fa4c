/*
 * The callback through which BlockIdListeners reports database and block ids.
 */
package com.fenreren.compiler.shieldedplug;

/**
 * Receives the ids of each database: startDatabase, then addBlock for each block, then finish.
 */
public interface BlockIdListener {

	void startDatabase(String name, int id);

	void addBlock(String blockName, int value);

	void finish();
}
