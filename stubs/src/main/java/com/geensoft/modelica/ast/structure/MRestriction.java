// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.ast.structure;

/**
 * The kind of a class, one value per class keyword.
 */
public enum MRestriction {
    CLASS,
    MODEL,
    BLOCK,
    CONNECTOR,
    RECORD,
    TYPE,
    PACKAGE,
    FUNCTION
}
