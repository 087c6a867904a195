// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks components up along dotted paths.
 */
public final class ModelicaUtil {

    private ModelicaUtil() {
    }

    /**
     * Finds the components along a dotted path: for "a.b" the component a of cl, then the
     * component b of a's class. Each part is looked up in a class and its super classes.
     *
     * @param directory where classes are looked up
     * @param cl        the class the path starts in
     * @param path      the dotted path
     * @return the components, or an empty list when a part is not found
     */
    public static List<MComponent> searchComponents(ModelicaDirectory directory, MBaseClass cl, String path) {
        List<MComponent> found = new ArrayList<>();
        for (String part : path.split("\\.")) {
            MComponent component = cl == null ? null : findComponent(directory, cl, part);
            if (component == null) {
                return new ArrayList<>();
            }
            found.add(component);
            cl = component.getBaseClass().getValue(directory);
        }
        return found;
    }

    /**
     * @return the component of that name in cl or its super classes, or null
     */
    private static MComponent findComponent(ModelicaDirectory directory, MBaseClass cl, String name) {
        for (MComponent component : cl.getComponents()) {
            if (component.getName().equals(name)) {
                return component;
            }
        }
        for (MBaseClassRef ref : cl.getSuperClasses()) {
            MBaseClass superClass = ref.getValue(directory);
            MComponent component = superClass == null ? null : findComponent(directory, superClass, name);
            if (component != null) {
                return component;
            }
        }
        return null;
    }
}
