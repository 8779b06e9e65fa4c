package com.fenreren.javagen.ast;

/**
 * A method of a generated type; the id interfaces have none.
 */
public class MethodDeclaration {
}
