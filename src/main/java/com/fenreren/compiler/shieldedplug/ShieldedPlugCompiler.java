/*
 * Drives the command-line compilation of description files into a relocatable object file, plus
 * optional C and Java id constant files. compile validates options, registers the id listeners,
 * parses the files into a block tree, builds the object and emits it into a buffer. It writes the
 * buffer to outputDir/outputName.o and dispatches the tree to the listeners only after that write
 * succeeds. The name pool created in initialize is shared by the parser and the block builder's
 * interned symbol names.
 */
package com.fenreren.compiler.shieldedplug;

import com.common.io.FileSystem;
import com.common.util.ByteFiles;
import com.common.util.NamePool;
import com.fenreren.compiler.shieldedplug.messages.Messages;
import com.fenreren.compiler.parser.SourceCompiler;
import com.fenreren.compiler.parser.symbols.Block;
import com.fenreren.sp.compiler.obfs.core.classfile.ObjectNames;
import com.fenreren.sp.compiler.obfs.classfile.emit.ByteBuffer;
import com.fenreren.sp.compiler.obfs.classfile.emit.ClassFileEmitter;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocatableFile;
import com.fenreren.sp.compiler.obfs.tool.core.ToolOptions;
import com.fenreren.sp.compiler.obfs.core.driver.CompilerDriver;
import com.fenreren.sp.compiler.obfs.core.driver.messages.MessageHandler;

import java.io.File;

public class ShieldedPlugCompiler extends CompilerDriver {

	public NamePool namePool;
	public BlockIdListeners idListeners;

	public static void main(String[] args) {
		// The exit status is 0 when run reports success and 1 otherwise.
		System.exit(new ShieldedPlugCompiler().run(args) ? 0 : 1);
	}

	@Override
	public void initialize() {
		namePool = new NamePool();
		ObjectNames.register(namePool);
	}

	@Override
	public MessageHandler createMessageHandler() {
		return new MessageHandler();
	}

	@Override
	public ToolOptions createOptions() {
		return new ShieldedPlugOptions();
	}

	@Override
	public void compile() {

		// validate only records errors, so this check stops before anything is parsed or written;
		// it also keeps isLittleEndian from seeing an unknown endianness later.
		options().validate(this);
		if (messageHandler.hasErrors()) {
			return;
		}

		idListeners = new BlockIdListeners();
		if (options().genIdsC) {
			idListeners.add(new CHeaderIdListener(options().cConstantsPrefix,
																new File(options().cOutputDir), messageHandler));
		}
		if (options().genIdsJava) {
			idListeners.add(new JavaIdsListener(options().jPackage,
																new File(options().jOutputDir), messageHandler));
		}

		Block tree = parseDescriptionFiles(options().descriptionFiles);
		if (tree == null) {
			return;
		}

		RelocatableFile code = buildBlocks(tree);
		ByteBuffer buffer = new ByteBuffer(isLittleEndian(), 20000);
		ClassFileEmitter emitter = new ClassFileEmitter(messageHandler);
		emitter.begin(code, buffer);

		// Write the object file into the output directory
		FileSystem.createDirectories(options().outputDir); // Create the directories
		// A failed object write is reported with the output path and skips dispatch, so id files
		// are never generated for an object that was not written.
		if (!ByteFiles.write(buffer.bytes, 0, buffer.size(),
											outputPath())) {
			messageHandler.error(new Messages().ioError(outputPath()));
			return;
		}

		idListeners.dispatch(tree);
	}

	public String outputPath() {
		// With the defaults this gives the working directory followed by shielded_plug.o.
		return options().outputDir + File.separatorChar + options().outputName
																													+ ".o";
	}

	private RelocatableFile buildBlocks(Block tree) {
		return new ShieldedPlugBlockBuilder(this).build(tree);
	}

	public boolean isLittleEndian() {
		
		int order = options().endianness;
		if (order == ShieldedPlugOptions.ENDIAN_LITTLE) {
			return true;
		} else if (order == ShieldedPlugOptions.ENDIAN_BIG) {
			return false;
		}

		// Reached only for ENDIAN_UNKNOWN, which validate reports as an error before compile gets
		// this far.
		throw new AssertionError();
	}

	private static final int ELF_FLAGS = 8448;
	private static final int RELOCATION_TYPE = 1;
	private Block parseDescriptionFiles(String[] fileNames) {
		SourceCompiler compiler = new SourceCompiler(this, namePool, options().waitingTasksLimit, options().immutable);
		return compiler.compileAll(fileNames);
	}

	public ShieldedPlugOptions options() {
		return (ShieldedPlugOptions) baseOptions;
	}

	/**
	 * The ELF header flags, passed by the block builder to its FieldNameTable superclass.
	 */
	public int elfFlags() {
		return ELF_FLAGS;
	}

	/**
	 * The type of every relocation that the block builder adds.
	 */
	public int relocationType() {
		return RELOCATION_TYPE;
	}
}
