// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.model;

import com.geensoft.modelica.ast.component.ASTInputOutput;
import com.geensoft.modelica.ast.structure.MRestriction;

import java.util.ArrayList;
import java.util.List;

/**
 * A Modelica class: its own components, its super classes and its connect equations.
 */
public class MBaseClass {

    private final String name;
    private final String qualifiedName;
    private final MRestriction restriction;
    private final ASTInputOutput inputOutput;
    private final List<MComponent> components = new ArrayList<>();
    private final List<MBaseClassRef> superClasses = new ArrayList<>();
    private final List<MConnection> connections = new ArrayList<>();

    /**
     * @param name          the class name
     * @param qualifiedName the name dotted from the top package
     * @param restriction   its class keyword
     * @param inputOutput   the prefix of a short class definition, or null
     */
    public MBaseClass(String name, String qualifiedName, MRestriction restriction, ASTInputOutput inputOutput) {
        this.name = name;
        this.qualifiedName = qualifiedName;
        this.restriction = restriction;
        this.inputOutput = inputOutput;
    }

    /**
     * @return the class name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the name dotted from the top package
     */
    public String getQualifiedName() {
        return qualifiedName;
    }

    /**
     * @return its class keyword
     */
    public MRestriction getRestriction() {
        return restriction;
    }

    /**
     * @return the input or output prefix of a short class definition, or null
     */
    public ASTInputOutput getInputOutput() {
        return inputOutput;
    }

    /**
     * @return its own components, in source order
     */
    public List<MComponent> getComponents() {
        return components;
    }

    /**
     * @return a reference for each extends, and for the base of a short class definition
     */
    public List<MBaseClassRef> getSuperClasses() {
        return superClasses;
    }

    /**
     * @return its connect equations, in source order
     */
    public List<MConnection> getConnections() {
        return connections;
    }
}
