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
        Diagnostic d = new Diagnostic() {
            @Override
            public String[] getMessages() {
                return MESSAGES;
            }

            @Override
            public boolean isError() {
                return false;
            }
        };
        d.arguments = new char[][] { name };
        return d;
    }
}
