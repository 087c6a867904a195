// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.model;

/**
 * A connect equation: its two references, as written.
 */
public class MConnection {

    private final String source;
    private final String target;

    /**
     * @param source the first reference, such as "gain.u"
     * @param target the second reference
     */
    public MConnection(String source, String target) {
        this.source = source;
        this.target = target;
    }

    /**
     * @return the first reference
     */
    public String getSource() {
        return source;
    }

    /**
     * @return the second reference
     */
    public String getTarget() {
        return target;
    }
}
