/*
 * Runs the compiler in-process on the example files and on temporary description files, then
 * checks its output with external tools: readelf for the object file, and gcc and javac for
 * generated id files. run swaps System.err and System.out for buffers and restores them, so each
 * test reads err and out after a run. The tests need readelf, gcc, javac and java on the path, and
 * the example directory relative to the working directory.
 */
package com.fenreren.compiler.shieldedplug;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShieldedPlugCompilerTest {

	/**
	 * A fresh directory for each test; object files and written descriptions go here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reset at each run, so they hold only the last run's output.
	 */
	ByteArrayOutputStream err = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();

	/**
	 * Two description files, given as repeated -descriptionFile options.
	 */
	static final String[] EXAMPLES = { "-descriptionFile", "example/sensors.xml", "-descriptionFile", "example/actuators.xml" };

	/** Runs the compiler as main does, keeping what it prints. */
	boolean run(String... args) {
		// Restored in finally so that a throwing compiler does not leave later output captured.
		PrintStream e = System.err, o = System.out;
		err.reset();
		out.reset();
		System.setErr(new PrintStream(err, true));
		System.setOut(new PrintStream(out, true));
		try {
			return new ShieldedPlugCompiler().run(args);
		} finally {
			System.setErr(e);
			System.setOut(o);
		}
	}

	/**
	 * Builds a new array, so a shared array such as EXAMPLES is never modified.
	 */
	String[] args(String[] first, String... more) {
		String[] all = new String[first.length + more.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}

	String file(String name, String databases) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.writeString(f.toPath(), "<shieldedPlug>\n" + databases + "\n</shieldedPlug>\n");
		return f.getPath();
	}

	static String command(String... command) throws Exception {
		// Merges stderr into stdout. Reading everything before waitFor keeps a talkative process
		// from blocking on a full pipe. A nonzero exit fails with the output as the message.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String text = new String(p.getInputStream().readAllBytes());
		assertEquals(text, 0, p.waitFor());
		return text;
	}

	/**
	 * Counts non-overlapping matches and requires exactly times of them, so a pattern must not
	 * match anywhere else.
	 */
	static void has(String text, String regex, int times) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
		}
		assertEquals(text, times, n);
	}

	@Test
	public void examplesGiveRelocatableObjectFile() throws Exception {
		String dir = tmp.getRoot().getPath();
		assertTrue(err.toString(), run(args(EXAMPLES, "-outputDir", dir)));
		File o = new File(dir, "shielded_plug.o");
		String elf = command("readelf", "-a", "-W", o.getPath());
		assertFalse(elf, elf.contains("Warning"));
		// Three alternatives, each expected once: 32-bit class, relocatable type and little-endian
		// data.
		has(elf, "Class: +ELF32|Type: +REL \\(Relocatable|little endian", 3);
		// records: id, rw flag, block count, then ordinal, length, limit and pointer per block
		byte[] bytes = Files.readAllBytes(o.toPath());
		// Each .data.shieldedplug section header gives a hex file offset and size; those bytes are
		// appended as hex, with a space after each section.
		Matcher m = Pattern.compile("\\.data\\.shieldedplug PROGBITS +\\w+ (\\w+) (\\w+)").matcher(elf);
		String records = "";
		while (m.find()) {
			int off = Integer.parseInt(m.group(1), 16);
			for (int i = 0; i < Integer.parseInt(m.group(2), 16); i++) {
				records += String.format("%02x", bytes[off + i]);
			}
			records += " ";
		}
		// Two spaces, so exactly two such sections are expected.
		assertEquals("020000000101030000000200000004000000" + "00000000 "
				+ "010000000002" + "000000000400000002000000" + "00000000"
				+ "010000000800000001000000" + "00000000 ", records);
		// maxTasks*4 + rwBlockHeaderSize + length
		has(elf, "\\.bss\\.shieldedplug NOBITS +\\w+ \\w+ 00000c", 2);
		// Together with the line above: three .bss.shieldedplug sections, two of size 0xc and one
		// of 0x12.
		has(elf, "\\.bss\\.shieldedplug NOBITS +\\w+ \\w+ 000012", 1);
		// readelf prints symbol values in hex and sizes in decimal, so these are 38 and 22 bytes.
		has(elf, "00000000 +38 NOTYPE +GLOBAL DEFAULT +\\d+ shieldedplug_database_1\n", 1);
		has(elf, "00000000 +22 NOTYPE +GLOBAL DEFAULT +\\d+ shieldedplug_database_2\n", 1);
		has(elf, "00000008 +4 NOTYPE +GLOBAL DEFAULT +\\d+ shieldedplug_block_1_0\n", 1);
		has(elf, "00000004 +8 NOTYPE +GLOBAL DEFAULT +\\d+ shieldedplug_block_1_1\n", 1);
		has(elf, "00000010 +2 NOTYPE +GLOBAL DEFAULT +\\d+ shieldedplug_block_2_3\n", 1);
		// readelf prints "unrecognized: 1" for relocation type 1 here, so these lines check only
		// the offset and the target symbol.
		has(elf, "\n0000001[2] +\\w+ unrecognized: 1 +\\w+ +shieldedplug_block_[12]_[03]\n", 2);
		has(elf, "\n00000022 +\\w+ unrecognized: 1 +\\w+ +shieldedplug_block_1_1\n", 1);
		// Entry size 0x10 and info 1: under ELF rules, only the null symbol is local and every
		// named symbol is global.
		has(elf, "SYMTAB +\\w+ \\w+ \\w+ 10 +\\d+ +1 ", 1);
	}

	@Test
	public void optionsChangeTheObjectFile() throws Exception {
		String dir = tmp.getRoot().getPath();
		String f = file("d.xml", "<database name=\"d\" id=\"5\"><block name=\"b\" id=\"1\" length=\"4\"/></database>");
		// -trace 5 makes the compiler print parsed nodes with positions to out, which is checked
		// at the end.
		assertTrue(err.toString(), run("-descriptionFile", f, "-outputDir", dir, "-outputName", "plug", "-endianness", "BIG",
				"-rwBlockHeaderSize", "16", "-waitingTasksLimit", "-1", "-immutable", "-trace", "5"));
		String elf = command("readelf", "-a", "-W", dir + "/plug.o");
		// -endianness BIG switches the ELF data encoding.
		has(elf, "big endian", 1);
		// no maxTasks: limit -1, so -4 + 16 + 4
		has(elf, "\\.bss\\.shieldedplug NOBITS +\\w+ \\w+ 000010", 1);
		has(out.toString(), "EmptyElement block \\(2:27\\)", 1);
	}

	@Test
	public void mistakesAreReportedOnceAndWriteNothing() throws Exception {
		// Valid on its own; used twice in one database to cause a duplicate id.
		String block = "<block name=\"b\" id=\"1\" length=\"4\" maxTasks=\"1\"/>";
		// Defines database d with id 7 and comes first in every run, for the checks that span
		// files.
		String first = file("first.xml", "<database name=\"d\" id=\"7\"/>");
		// Each case holds bad.xml content (null means a file that does not exist; a leading '-'
		// means extra options) and a regex that err must match exactly once. Columns are traced
		// from the text. color starts at 27, after 26 characters of tag. The value 1x starts at
		// 24, just past its quote. yes starts at 41. The text follows the 27-character empty tag,
		// at 28. The unclosed database meets </shieldedPlug> at 3:1.
		String[][] cases = {
			{ null, "^COMPILER ERROR: Cannot read the description file .*none.xml" },
			{ "<database name=\"d\" id=\"1\">", "bad.xml:3:1: .*End tag shieldedPlug does not match start tag database" },
			{ "<table/>", "bad.xml:2:1: .*Element table is not" },
			{ "<database name=\"d\" id=\"1\" color=\"red\"/>", "bad.xml:2:27: .*Attribute color is not defined" },
			{ "<database name=\"d\"/>", "bad.xml:2:1: .*Missing attribute id" },
			{ "<database name=\"d\" id=\"1x\"/>", "bad.xml:2:24: .*Not a number" },
			{ "<database name=\"d\" id=\"0x1F\" immutable=\"yes\"/>", "bad.xml:2:41: .*Not a boolean" },
			{ "<database name=\"e\" id=\"7\"/>", "bad.xml: .*first defined at line 2 of .*first.xml" },
			{ "<database name=\"d\" id=\"1\">" + block + block + "</database>", "bad.xml: .*Duplicate id" },
			{ "<database name=\"d\" id=\"1\"><block name=\"b\" id=\"1\" length=\"4\"/></database>", "bad.xml: .*Block b: maxTasks" },
			{ "<database name=\"d\" id=\"1\"><block name=\"b\" id=\"1\" length=\"4\" maxTasks=\"9\"/></database>", "Block b: maxTasks must be given, from 0 to 8" },
			{ "<database name=\"d\" id=\"1\" immutable=\"false\"/>", "bad.xml: .*Database d must be immutable" },
			{ "<database name=\"d\" id=\"1\"/>text", "bad.xml:2:28: .*Invalid content" },
			{ "-endianness middle", "ERROR: Invalid endianness" },
			{ "-unknown", "Invalid option: -unknown\n-trace level" },
		};
		for (String[] c : cases) {
			// Option cases reuse first.xml as the second file, so only the options are at fault.
			boolean option = c[0] != null && c[0].startsWith("-");
			String f = c[0] == null ? tmp.getRoot() + "/none.xml" : option ? first : file("bad.xml", c[0]);
			String[] given = { "-descriptionFile", first, "-descriptionFile", f, "-outputDir", tmp.getRoot().getPath() };
			// Description cases add -immutable, and option cases add their own words. Every run
			// must fail.
			assertFalse(c[1], run(args(given, option ? c[0].split(" ") : new String[] { "-immutable" })));
			has(err.toString(), c[1], 1);
			// Checked after every case, since all runs share the same output directory.
			assertFalse(new File(tmp.getRoot(), "shielded_plug.o").exists());
		}
	}

	@Test
	public void cHeadersGiveTheIds() throws Exception {
		String dir = tmp.getRoot().getPath();
		// The C program is built with -Wall -Werror, so the headers must compile without warnings
		// and define the SP_-prefixed names.
		assertTrue(run(args(EXAMPLES, "-outputDir", dir, "-genIdsC", "-cOutputDir", dir + "/c", "-cConstantsPrefix", "SP_")));
		File c = new File(dir, "ids.c");
		Files.writeString(c.toPath(), "#include <stdio.h>\n#include \"c/sensors.h\"\n#include \"c/actuators.h\"\n"
				+ "int main(void) { printf(\"%d %d %d %d %d\", SP_sensors_ID, SP_sensors_temperature_ID, "
				+ "SP_sensors_pressure_ID, SP_actuators_ID, SP_actuators_valve_ID); return 0; }\n");
		command("gcc", "-Wall", "-Werror", "-o", dir + "/ids", c.getPath());
		// The ids printed in the order of the printf arguments.
		assertEquals("1 0 1 2 3", command(dir + "/ids"));
	}

	@Test
	public void javaInterfacesGiveTheIds() throws Exception {
		String dir = tmp.getRoot().getPath(), j = dir + "/j/";
		// The first run writes into package com.example.ids; the second writes actuators again
		// without -jPackage, which Main then uses unqualified.
		assertTrue(run(args(EXAMPLES, "-outputDir", dir, "-genIdsJava", "-jOutputDir", j, "-jPackage", "com.example.ids")));
		assertTrue(run("-descriptionFile", "example/actuators.xml", "-outputDir", dir, "-genIdsJava", "-jOutputDir", j));
		Files.writeString(new File(j, "Main.java").toPath(), "public class Main { public static void main(String[] a) { "
				+ "System.out.print(com.example.ids.sensors.sensors_ID + \" \" + com.example.ids.sensors.pressure_ID + \" \""
				+ " + com.example.ids.actuators.actuators_ID + \" \" + actuators.valve_ID); } }");
		String ids = j + "com/example/ids/";
		// Both actuators.java files compile together, one in each package.
		command("javac", "-d", dir + "/classes", j + "Main.java", j + "actuators.java", ids + "sensors.java", ids + "actuators.java");
		assertEquals("1 1 2 3", command("java", "-cp", dir + "/classes", "Main"));
	}

	@Test
	public void idFileMistakes() throws Exception {
		String dir = tmp.getRoot().getPath(), plain = tmp.newFile("plain").getPath();
		// Both id kinds are requested without output directories: one missing-option error each,
		// and no object file.
		assertFalse(run(args(EXAMPLES, "-outputDir", dir, "-genIdsC", "-genIdsJava")));
		has(err.toString(), "Missing option -cOutputDir|Missing option -jOutputDir", 2);
		assertFalse(new File(dir, "shielded_plug.o").exists());
		// a header that cannot be written is reported and the run goes on
		assertTrue(run(args(EXAMPLES, "-outputDir", dir, "-genIdsC", "-cOutputDir", plain)));
		has(err.toString(), "WARNING: Cannot write", 2);
		// The same failure for Java sources is an error and fails the run.
		assertFalse(run(args(EXAMPLES, "-outputDir", dir, "-genIdsJava", "-jOutputDir", plain)));
		has(err.toString(), "ERROR: Cannot write", 2);
		// no object file, no id file
		assertFalse(run(args(EXAMPLES, "-outputDir", plain, "-genIdsC", "-cOutputDir", dir + "/c")));
		has(err.toString(), "ERROR: Cannot write .*shielded_plug.o", 1);
		assertFalse(new File(dir, "c").exists());
	}
}
