// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.ast.component;

/**
 * The input or output prefix of a component or of a short class definition.
 */
public enum ASTInputOutput {
    input,
    output
}
