// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.ast.component;

import com.geensoft.modelica.ast.modification.ASTModification;

/**
 * One declared name of a component clause, with its modification.
 */
public class ASTComponentDeclaration {

    private final ASTModification modification;

    /**
     * @param modification the declaration's modification, or null
     */
    public ASTComponentDeclaration(ASTModification modification) {
        this.modification = modification;
    }

    /**
     * @return the declaration's modification, or null when it has none
     */
    public ASTModification getModification() {
        return modification;
    }
}
