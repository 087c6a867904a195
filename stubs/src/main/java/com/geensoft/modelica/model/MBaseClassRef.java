// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.model;

/**
 * A class name as written in a class: the type of a component, an extends or the base of a short
 * class definition.
 */
public class MBaseClassRef {

    private final String name;
    private final String scope;

    /**
     * @param name  the class name as written
     * @param scope the qualified name of the class it was written in
     */
    public MBaseClassRef(String name, String scope) {
        this.name = name;
        this.scope = scope;
    }

    /**
     * Resolves the name from the class it was written in outward, then as a full name.
     *
     * @param directory where classes are looked up
     * @return the class, or null when nothing matches
     */
    public MBaseClass getValue(ModelicaDirectory directory) {
        for (String prefix = scope; prefix != null; ) {
            MBaseClass found = directory.getBaseClass(prefix + "." + name);
            if (found != null) {
                return found;
            }
            int dot = prefix.lastIndexOf('.');
            prefix = dot < 0 ? null : prefix.substring(0, dot);
        }
        return directory.getBaseClass(name);
    }
}
