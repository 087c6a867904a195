// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.transfo;

import com.geensoft.modelica.ast.component.ASTComponentDeclaration;
import com.geensoft.modelica.ast.component.ASTInputOutput;
import com.geensoft.modelica.ast.expression.ASTExpression;
import com.geensoft.modelica.ast.modification.ASTClassModification;
import com.geensoft.modelica.ast.modification.ASTModification;
import com.geensoft.modelica.ast.modification.ASTNamedClassModification;
import com.geensoft.modelica.ast.structure.MRestriction;
import com.geensoft.modelica.model.MBaseClass;
import com.geensoft.modelica.model.MBaseClassRef;
import com.geensoft.modelica.model.MComponent;
import com.geensoft.modelica.model.MConnection;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tokenizes one Modelica source file and parses its classes, by recursive descent, into the map of
 * classes by qualified name. Equation sections keep only their connect equations.
 */
class ModelicaParser {

    private static final Set<String> CLASS_KEYWORDS =
            Set.of("class", "model", "block", "connector", "record", "type", "package", "function");
    private static final Set<String> PREFIXES = Set.of("partial", "encapsulated", "expandable", "final",
            "parameter", "constant", "input", "output", "flow", "discrete", "inner", "outer");
    private static final Set<String> OPERATOR_WORDS = Set.of("if", "then", "else", "elseif", "and", "or", "not");
    private static final Set<String> SECTIONS = Set.of("equation", "algorithm", "public", "protected", "initial");
    private static final Set<String> BLOCK_ENDS = Set.of("if", "for", "when", "while");

    /**
     * A token: kind 'i' for a name, 'n' number, 's' string, 'o' operator, 'e' end of file.
     */
    private record Token(char kind, String text, int start, int end) {
    }

    private final Path file;
    private final String src;
    private final Map<String, MBaseClass> classes;
    private final List<Token> tokens = new ArrayList<>();
    private final Token eof;
    private int pos;

    /**
     * Reads and tokenizes the file.
     *
     * @param file    the source file
     * @param classes where the parsed classes go
     * @throws IOException when the file cannot be read or holds an unclosed string or comment
     */
    ModelicaParser(Path file, Map<String, MBaseClass> classes) throws IOException {
        this.file = file;
        this.src = Files.readString(file);
        this.classes = classes;
        this.eof = new Token('e', "", src.length(), src.length());
        tokenize();
    }

    /**
     * Splits the source into tokens, skipping white space and comments.
     */
    private void tokenize() throws IOException {
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            int start = i;
            char kind = 'o';
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (src.startsWith("//", i) || src.startsWith("/*", i)) {
                boolean line = src.charAt(i + 1) == '/';
                int end = src.indexOf(line ? "\n" : "*/", i + 2);
                if (end < 0 && !line) {
                    throw error(start, "unclosed comment");
                }
                i = end < 0 ? src.length() : end + (line ? 1 : 2);
                continue;
            } else if (Character.isLetter(c) || c == '_') {
                kind = 'i';
                while (i < src.length() && (Character.isLetterOrDigit(src.charAt(i)) || src.charAt(i) == '_')) {
                    i++;
                }
            } else if (Character.isDigit(c)) {
                kind = 'n';
                while (i < src.length() && (Character.isLetterOrDigit(src.charAt(i)) || src.charAt(i) == '.'
                        || "+-".indexOf(src.charAt(i)) >= 0 && "eE".indexOf(src.charAt(i - 1)) >= 0)) {
                    i++;
                }
            } else if (c == '"' || c == '\'') {
                kind = c == '"' ? 's' : 'i';
                for (i++; i < src.length() && src.charAt(i) != c; i++) {
                    i += src.charAt(i) == '\\' ? 1 : 0;
                }
                if (i >= src.length()) {
                    throw error(start, "unclosed string");
                }
                i++;
            } else {
                i += src.startsWith(":=", i) ? 2 : 1;
            }
            tokens.add(new Token(kind, src.substring(start, i), start, i));
        }
    }

    /**
     * Parses the file: an optional within clause, then class definitions.
     *
     * @throws IOException on a syntax error, naming the file and the line
     */
    void parseFile() throws IOException {
        String within = null;
        if (accept("within")) {
            within = at(";") ? null : name();
            expect(";");
        }
        while (peek().kind() != 'e') {
            while (PREFIXES.contains(peek().text())) {
                pos++;
            }
            if (!CLASS_KEYWORDS.contains(peek().text())) {
                throw expected("a class definition");
            }
            classDefinition(within);
            expect(";");
        }
    }

    /**
     * Parses a class definition from its keyword to its end, the final ";" aside.
     *
     * @param scope the qualified name of the enclosing class, or null at the top
     */
    private void classDefinition(String scope) throws IOException {
        MRestriction restriction = MRestriction.valueOf(tokens.get(pos++).text().toUpperCase());
        String name = ident();
        String qualifiedName = scope == null ? name : scope + "." + name;
        if (accept("=")) {
            ASTInputOutput inputOutput = at("input") || at("output")
                    ? ASTInputOutput.valueOf(tokens.get(pos++).text()) : null;
            MBaseClass cl = new MBaseClass(name, qualifiedName, restriction, inputOutput);
            cl.getSuperClasses().add(new MBaseClassRef(name(), qualifiedName));
            skipSubscripts();
            modification();
            comment();
            classes.put(qualifiedName, cl);
            return;
        }
        MBaseClass cl = new MBaseClass(name, qualifiedName, restriction, null);
        classes.put(qualifiedName, cl);
        comment();
        while (!at("end")) {
            if (accept("equation") || accept("algorithm")) {
                equations(cl);
            } else if (accept("import") || at("annotation")) {
                skipStatement();
            } else if (!(accept("public") || accept("protected") || accept("initial"))) {
                element(cl);
            }
        }
        expect("end");
        expect(name);
    }

    /**
     * Parses an element of a class: a nested class, an extends or a component clause.
     *
     * @param cl the class the element belongs to
     */
    private void element(MBaseClass cl) throws IOException {
        boolean parameter = false;
        ASTInputOutput inputOutput = null;
        while (PREFIXES.contains(peek().text())) {
            String prefix = tokens.get(pos++).text();
            parameter |= prefix.equals("parameter");
            if (prefix.equals("input") || prefix.equals("output")) {
                inputOutput = ASTInputOutput.valueOf(prefix);
            }
        }
        if (CLASS_KEYWORDS.contains(peek().text())) {
            classDefinition(cl.getQualifiedName());
        } else if (accept("extends")) {
            cl.getSuperClasses().add(new MBaseClassRef(name(), cl.getQualifiedName()));
            modification();
            comment();
        } else {
            MBaseClassRef type = new MBaseClassRef(name(), cl.getQualifiedName());
            skipSubscripts();
            do {
                String name = ident();
                skipSubscripts();
                ASTModification modification = modification();
                comment();
                cl.getComponents().add(new MComponent(name, type, parameter, inputOutput,
                        new ASTComponentDeclaration(modification)));
            } while (accept(","));
        }
        expect(";");
    }

    /**
     * Parses a modification: arguments in parentheses, a binding after "=" or ":=", or both.
     *
     * @return the modification, or null when none stands here
     */
    private ASTModification modification() throws IOException {
        if (!at("(") && !at("=") && !at(":=")) {
            return null;
        }
        List<ASTClassModification> arguments = null;
        if (accept("(")) {
            arguments = new ArrayList<>();
            while (!accept(")")) {
                if (!arguments.isEmpty()) {
                    expect(",");
                }
                while (accept("each") || accept("final")) {
                    // these words change nothing here
                }
                String name = name();
                ASTModification modification = modification();
                comment();
                arguments.add(new ASTNamedClassModification(name, modification));
            }
        }
        ASTExpression expression = accept("=") || accept(":=") ? expression() : null;
        return new ASTModification(expression, arguments);
    }

    /**
     * Reads an expression up to the ",", ";", closing bracket, string comment or annotation that
     * ends it, and keeps its source text.
     */
    private ASTExpression expression() throws IOException {
        int start = peek().start();
        int end = start;
        int depth = 0;
        boolean afterOperand = false;
        for (Token token = peek(); token.kind() != 'e'; token = peek()) {
            int change = depthChange(token);
            if (depth == 0 && (change < 0 || at(",") || at(";") || at("annotation")
                    || token.kind() == 's' && afterOperand)) {
                break;
            }
            depth += change;
            afterOperand = change < 0 || token.kind() != 'o' && !OPERATOR_WORDS.contains(token.text());
            end = token.end();
            pos++;
        }
        if (end == start) {
            throw expected("an expression");
        }
        return new ASTExpression(src.substring(start, end));
    }

    /**
     * Reads an equation or algorithm section, keeping its connect equations.
     *
     * @param cl the class the section belongs to
     */
    private void equations(MBaseClass cl) throws IOException {
        while (peek().kind() != 'e' && !SECTIONS.contains(peek().text())
                && !(at("end") && (pos + 1 == tokens.size() || !BLOCK_ENDS.contains(tokens.get(pos + 1).text())))) {
            if (accept("connect")) {
                expect("(");
                String source = reference();
                expect(",");
                String target = reference();
                expect(")");
                cl.getConnections().add(new MConnection(source, target));
            }
            skipStatement();
        }
    }

    /**
     * @return a component reference of a connect equation, as written without spaces
     */
    private String reference() throws IOException {
        StringBuilder reference = new StringBuilder();
        while (!at(",") && !at(")")) {
            if (peek().kind() == 'e') {
                throw expected("')'");
            }
            reference.append(tokens.get(pos++).text());
        }
        return reference.toString();
    }

    /**
     * Skips to the end of a statement, its ";" included.
     */
    private void skipStatement() throws IOException {
        for (int depth = 0; depth > 0 || !accept(";"); depth += depthChange(tokens.get(pos++))) {
            if (peek().kind() == 'e') {
                throw expected("';'");
            }
        }
    }

    /**
     * Skips array subscripts, if any.
     */
    private void skipSubscripts() throws IOException {
        if (at("[")) {
            skipGroup();
        }
    }

    /**
     * Skips string comments and an annotation.
     */
    private void comment() throws IOException {
        while (peek().kind() == 's') {
            pos++;
            accept("+");
        }
        if (accept("annotation")) {
            skipGroup();
        }
    }

    /**
     * Skips a bracketed group, from its opening bracket to the matching closing one.
     */
    private void skipGroup() throws IOException {
        int depth = 0;
        do {
            if (peek().kind() == 'e' || depth == 0 && depthChange(peek()) <= 0) {
                throw expected("a bracket");
            }
            depth += depthChange(tokens.get(pos++));
        } while (depth > 0);
    }

    /**
     * @return a dotted name
     */
    private String name() throws IOException {
        StringBuilder name = new StringBuilder(ident());
        while (accept(".")) {
            name.append('.').append(ident());
        }
        return name.toString();
    }

    /**
     * @return a name, the token read
     */
    private String ident() throws IOException {
        if (peek().kind() != 'i') {
            throw expected("a name");
        }
        return tokens.get(pos++).text();
    }

    /**
     * @return 1 for an opening bracket, -1 for a closing one, else 0
     */
    private static int depthChange(Token token) {
        if (token.kind() != 'o') {
            return 0;
        }
        return "([{".contains(token.text()) ? 1 : ")]}".contains(token.text()) ? -1 : 0;
    }

    private Token peek() {
        return pos < tokens.size() ? tokens.get(pos) : eof;
    }

    private boolean at(String text) {
        return peek().text().equals(text);
    }

    private boolean accept(String text) {
        if (at(text)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String text) throws IOException {
        if (!accept(text)) {
            throw expected("'" + text + "'");
        }
    }

    /**
     * @return a syntax error at the current token
     */
    private IOException expected(String what) {
        Token token = peek();
        return error(token.start(), "expected " + what + " but found "
                + (token.kind() == 'e' ? "the end of the file" : "'" + token.text() + "'"));
    }

    /**
     * @return an error naming the file and the line of the offset
     */
    private IOException error(int offset, String message) {
        int line = 1 + (int) src.substring(0, offset).chars().filter(c -> c == '\n').count();
        return new IOException(file + ":" + line + ": " + message);
    }
}
