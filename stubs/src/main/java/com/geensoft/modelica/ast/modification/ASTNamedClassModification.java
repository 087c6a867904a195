// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.ast.modification;

/**
 * A modification argument that names what it modifies, such as {@code k = 2}.
 */
public class ASTNamedClassModification extends ASTClassModification {

    private final String name;
    private final ASTModification modification;

    /**
     * @param name         the name modified, dotted if written so
     * @param modification what follows the name, or null
     */
    public ASTNamedClassModification(String name, ASTModification modification) {
        this.name = name;
        this.modification = modification;
    }

    /**
     * @return the name modified
     */
    public String getName() {
        return name;
    }

    /**
     * @return what follows the name, or null when nothing does
     */
    public ASTModification getModification() {
        return modification;
    }
}
