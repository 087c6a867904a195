// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.ast.modification;

import com.geensoft.modelica.ast.expression.ASTExpression;

import java.util.List;

/**
 * A modification: arguments in parentheses, a binding after "=", or both.
 */
public class ASTModification {

    private final ASTExpression expression;
    private final List<ASTClassModification> classModifications;

    /**
     * @param expression         the binding, or null
     * @param classModifications the arguments, or null
     */
    public ASTModification(ASTExpression expression, List<ASTClassModification> classModifications) {
        this.expression = expression;
        this.classModifications = classModifications;
    }

    /**
     * @return the binding after "=", or null
     */
    public ASTExpression getExpression() {
        return expression;
    }

    /**
     * @return the arguments in parentheses, or null when there are none
     */
    public List<ASTClassModification> getClassModifications() {
        return classModifications;
    }
}
