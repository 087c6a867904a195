// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.transfo;

import com.geensoft.modelica.ast.structure.MRestriction;
import com.geensoft.modelica.model.MBaseClass;
import com.geensoft.modelica.model.ModelicaDirectory;

import java.util.Map;

/**
 * The classes of a loaded library, with the built-in types; other names are looked up in the
 * directories given beside it.
 */
public class ModelicaLib implements ModelicaDirectory {

    private final Map<String, MBaseClass> classes;
    private final ModelicaDirectory[] others;

    /**
     * @param classes the library's classes by qualified name
     * @param others  where names the library lacks are looked up, in order
     */
    ModelicaLib(Map<String, MBaseClass> classes, ModelicaDirectory[] others) {
        this.classes = classes;
        this.others = others;
        for (String builtIn : new String[]{"Real", "Integer", "Boolean", "String"}) {
            classes.put(builtIn, new MBaseClass(builtIn, builtIn, MRestriction.TYPE, null));
        }
    }

    /**
     * @param qualifiedName the class name, dotted from the top package
     * @return the class, or null when neither this library nor the others hold it
     */
    @Override
    public MBaseClass getBaseClass(String qualifiedName) {
        MBaseClass found = classes.get(qualifiedName);
        for (int i = 0; found == null && i < others.length; i++) {
            found = others[i].getBaseClass(qualifiedName);
        }
        return found;
    }
}
