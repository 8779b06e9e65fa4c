/*
 * Holds the settings of the object-file compiler and its optional C and Java id generators, with
 * defaults set at the field declarations. parseFlag and parseOption first try the inherited
 * options, then match a dash plus a name constant, and return false for anything unknown.
 * setEndianness turns an unrecognised value into ENDIAN_UNKNOWN instead of failing. validate runs
 * after parsing and reports an error for a bad endianness and for an enabled id generator that has
 * no output directory.
 */
package com.fenreren.compiler.shieldedplug;

import com.fenreren.compiler.shieldedplug.messages.Messages;
import com.fenreren.compiler.parser.CompilerOptions;
import com.fenreren.sp.compiler.obfs.core.driver.messages.MessageHandler;

import java.io.PrintStream;

public class ShieldedPlugOptions extends CompilerOptions {

	public String outputDir = System.getProperty("user.dir");
	public String outputName = SHIELDED_PLUG;
	/**
	 * Stays 0 unless -rwBlockHeaderSize is given; the block builder adds it to every field's
	 * reserved value size.
	 */
	public int rwBlockHeaderSize;
	public int endianness = ENDIAN_LITTLE;
	public boolean genIdsC;
	public String cOutputDir;
	public String cConstantsPrefix = NO_VALUE;
	public boolean genIdsJava;
	public String jOutputDir;
	public String jPackage = NO_DEFAULT;

	@Override
	public void printUsage(PrintStream out) {
		super.printUsage(out);
		// These usage lines follow the inherited ones, each giving an option name and then a
		// tab-indented description.
		out.print("-outputDir dir\n"
							+ "\tOutput directory of generated object file (current directory by default).\n");
		out
				.print("-outputName name\n"
											+ "\tOutput name of generated object file (shielded_plug by default).\n");
		out
				.print("-endianness name\n"
											+ "\tEndianness of generated object file (little or big, little by default).\n");
		out
				.print("-rwBlockHeaderSize value\n"
											+ "\tRead/Write blocks header size.\n");

		out
				.print("-genIdsC\n"
											+ "\tWhen set, generate C header file with block ID constants.\n");
		out
				.print("-cOutputDir dir\n"
											+ "\tOutput directory of generated C header file.\n");
		out
				.print("-cConstantsPrefix prefix\n"
											+ "\tPrefix of the name of the block ID constants.\n");

		out
				.print("-genIdsJava\n"
											+ "\tWhen set, generate Java interface file with block ID constants.\n");
		out
				.print("-jOutputDir dir\n"
											+ "\tOutput directory of generated Java interface file.\n");
		out
				.print("-jPackage package\n"
											+ "\tJava package in which the interface will be generated.\n");
	}

	@Override
	public boolean parseFlag(String arg) {
		if (super.parseFlag(arg)) {
			return true;
		}

		// Flags take no value: -genIdsJava and -genIdsC only switch their generator on.
		if (arg.equals("-" + GEN_IDS_JAVA)) {
			genIdsJava = true;
			return true;
		}

		if (arg.equals("-" + GEN_IDS_C)) {
			genIdsC = true;
			return true;
		}

		return false;
	}

	@Override
	public boolean parseOption(String arg, String value) {
		if (super.parseOption(arg, value)) {
			return true;
		}

		// Each name is matched with a leading dash, for example "-outputDir". Values are stored as
		// given, except that endianness and header size are converted.
		if (arg.equals("-" + OUTPUT_DIR)) {
			outputDir = value;
			return true;
		}

		if (arg.equals("-" + OUTPUT_NAME)) {
			outputName = value;
			return true;
		}

		if (arg.equals("-" + ENDIANNESS)) {
			setEndianness(value);
			return true;
		}

		if (arg.equals("-" + RW_BLOCK_HEADER_SIZE)) {
			setRwBlockHeaderSize(value);
			return true;
		}

		if (arg.equals("-" + C_OUTPUT_DIR)) {
			setCOutputDir(value);
			return true;
		}

		if (arg.equals("-" + C_CONSTANTS_PREFIX)) {
			setCConstantsPrefix(value);
			return true;
		}

		if (arg.equals("-" + J_OUTPUT_DIR)) {
			setJOutputDir(value);
			return true;
		}

		if (arg.equals("-" + J_PACKAGE)) {
			setJPackage(value);
			return true;
		}

		return false;
	}

	public void setRwBlockHeaderSize(String value) {
		
		// Integer.parseInt throws NumberFormatException for a non-numeric value, and this method
		// does not catch it.
		rwBlockHeaderSize = Integer.parseInt(value);
	}

	public void setCOutputDir(String value) {
		cOutputDir = value;
	}

	public void setCConstantsPrefix(String value) {
		cConstantsPrefix = value;
	}

	public void setJOutputDir(String value) {
		jOutputDir = value;
	}

	public void setJPackage(String value) {
		jPackage = value;
	}

	public void setEndianness(String value) {
		
		// Lower-casing first makes the match case-insensitive, so "Little" and "BIG" are both
		// accepted.
		value = value.toLowerCase();
		int order;
		if (value.equals(LITTLE)) {
			order = ENDIAN_LITTLE;
		} else if (value.equals(BIG)) {
			order = ENDIAN_BIG;
		} else {
			order = ENDIAN_UNKNOWN;
		}
		
		endianness = order;
	}

	public void validate(ShieldedPlugCompiler compiler) {
		
		MessageHandler output = compiler.messageHandler;
		if (endianness == ENDIAN_UNKNOWN) {
			output.error(new Messages().invalidEndianness());
		}

		// Only the output directories are checked here; the C prefix and Java package default to
		// an empty string and are never reported.
		if (genIdsC && cOutputDir == null) {
			reportMissingOption(output, C_OUTPUT_DIR);
		}

		if (genIdsJava && jOutputDir == null) {
			reportMissingOption(output, J_OUTPUT_DIR);
		}
	}

	public void reportMissingOption(MessageHandler output, String option) {
		output.error(new Messages().missingOption(option));
	}

	public static int ENDIAN_UNKNOWN = 0;
	public static int ENDIAN_LITTLE = 1;
	public static int ENDIAN_BIG = 2;

	public static final String OUTPUT_DIR = "outputDir";
	public static final String OUTPUT_NAME = "outputName";
	public static final String ENDIANNESS = "endianness";
	public static final String LITTLE = "little";
	public static final String BIG = "big";
	public static final String RW_BLOCK_HEADER_SIZE = "rwBlockHeaderSize";

	public static final String GEN_IDS_C = "genIdsC";
	public static final String C_OUTPUT_DIR = "cOutputDir";
	public static final String C_CONSTANTS_PREFIX = "cConstantsPrefix";

	public static final String GEN_IDS_JAVA = "genIdsJava";
	public static final String J_OUTPUT_DIR = "jOutputDir";
	public static final String J_PACKAGE = "jPackage";

	public static final String SHIELDED_PLUG = "shielded_plug";
	public static final String NO_VALUE = "";
	public static final String NO_DEFAULT = "";
}
