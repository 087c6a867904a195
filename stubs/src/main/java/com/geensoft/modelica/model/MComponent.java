// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.model;

import com.geensoft.modelica.ast.component.ASTComponentDeclaration;
import com.geensoft.modelica.ast.component.ASTInputOutput;

/**
 * A component declared in a class.
 */
public class MComponent {

    private final String name;
    private final MBaseClassRef baseClass;
    private final boolean parameter;
    private final ASTInputOutput inputOutput;
    private final ASTComponentDeclaration astComponentDeclaration;

    /**
     * @param name                    the component name
     * @param baseClass               its type
     * @param parameter               whether it has the parameter prefix
     * @param inputOutput             its own input or output prefix, or null
     * @param astComponentDeclaration its declaration
     */
    public MComponent(String name, MBaseClassRef baseClass, boolean parameter, ASTInputOutput inputOutput,
                      ASTComponentDeclaration astComponentDeclaration) {
        this.name = name;
        this.baseClass = baseClass;
        this.parameter = parameter;
        this.inputOutput = inputOutput;
        this.astComponentDeclaration = astComponentDeclaration;
    }

    /**
     * @return the component name
     */
    public String getName() {
        return name;
    }

    /**
     * @return its type
     */
    public MBaseClassRef getBaseClass() {
        return baseClass;
    }

    /**
     * @return whether it has the parameter prefix
     */
    public boolean isParameter() {
        return parameter;
    }

    /**
     * @param directory where its class is looked up
     * @return its own input or output prefix, else that of its class
     */
    public ASTInputOutput getInputOutput(ModelicaDirectory directory) {
        return inputOutput != null ? inputOutput : baseClass.getValue(directory).getInputOutput();
    }

    /**
     * @return its declaration
     */
    public ASTComponentDeclaration getAstComponentDeclaration() {
        return astComponentDeclaration;
    }
}
