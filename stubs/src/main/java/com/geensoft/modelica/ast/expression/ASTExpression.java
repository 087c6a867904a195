// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.ast.expression;

import java.io.IOException;
import java.io.Writer;

/**
 * An expression, kept as the text that it stands as in the source.
 */
public class ASTExpression {

    private final String text;

    /**
     * @param text the expression as written
     */
    public ASTExpression(String text) {
        this.text = text;
    }

    /**
     * Writes the expression as it stands in the source.
     *
     * @param writer where the text goes
     * @throws IOException when the writer fails
     */
    public void serialize(Writer writer) throws IOException {
        writer.write(text);
    }
}
