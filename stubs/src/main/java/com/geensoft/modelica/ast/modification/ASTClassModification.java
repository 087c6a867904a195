// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.ast.modification;

/**
 * An argument of a class modification, the part in parentheses.
 */
public abstract class ASTClassModification {
}
