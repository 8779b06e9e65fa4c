/*
 * Makes the writer's warnings from a table with a single text.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.emit.report;

import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;

/**
 * The warnings of the ELF writer.
 */
public class ExceptionsDictionary {

    private static final String[] MESSAGES = { "Undefined symbol {0}." };

    /**
     * Returns the warning for the undefined global symbol of the given name.
     */
    public Diagnostic lookup(char[] name) {
        // Uses text 0, with the symbol name as its argument.
        return Diagnostic.warning(MESSAGES, 0, name);
    }
}
