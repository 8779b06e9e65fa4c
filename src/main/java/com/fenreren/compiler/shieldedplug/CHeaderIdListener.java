/*
 * Writes a C header of #define constants for one database's block ids: startDatabase opens a
 * header and defines the database id, addBlock defines one id per block, and finish writes the
 * file. startDatabase must run first because it sets the header and database name; a write failure
 * is reported, not thrown.
 */
package com.fenreren.compiler.shieldedplug;

import com.fenreren.compiler.shieldedplug.messages.Messages;
import com.fenreren.generators.cheader.HeaderFile;
import com.fenreren.sp.compiler.obfs.core.driver.messages.MessageHandler;

import java.io.File;
import java.io.IOException;

public class CHeaderIdListener implements BlockIdListener {

	public CHeaderIdListener(String constantsPrefix, File cOutputDir, MessageHandler output) {
		prefix = constantsPrefix;
		outputDir = cOutputDir;
		this.output = output;
	}

	@Override
	public void startDatabase(String name, int id) {
		writer = new HeaderFile(name, "Generated from Shielded Plug database " + name, "", "");
		databaseName = name;
		String constantName = prefix + name + ID_SUFFIX;
		writer.addDefine(constantName, Integer.toString(id), true);
	}

	@Override
	public void addBlock(String blockName, int value) {
		
		// With prefix "SP_", database "Motor" and block "Speed" this defines SP_Motor_Speed_ID.
		String constantName = prefix + databaseName + '_' + blockName + ID_SUFFIX;
		writer.addDefine(constantName, Integer.toString(value), true);
	}

	@Override
	public void finish() {
		
		try {
			writer.write(outputDir, true);
		} catch (IOException e) {
			output.report(new Messages().ioError(e.getMessage()));
		}
	}

	private static final String ID_SUFFIX = "_ID";
	
	private String prefix;
	private File outputDir;
	private MessageHandler output;
	private HeaderFile writer;
	private String databaseName;
}
