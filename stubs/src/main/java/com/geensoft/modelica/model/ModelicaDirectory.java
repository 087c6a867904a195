// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.model;

/**
 * Finds classes by their qualified name.
 */
public interface ModelicaDirectory {

    /**
     * @param qualifiedName the class name, dotted from the top package
     * @return the class, or null when there is none of that name
     */
    MBaseClass getBaseClass(String qualifiedName);
}
