package gmmodel;

/**
 * A parameter declared by a model, with its GM type and its default value (null when it has none).
 */
public class GMParameter {

    private String name;
    /**
     * Holds GM type names such as double, int32 and boolean, not the Modelica names.
     */
    private String type;
    /**
     * Null when there is no default; the tests expect such a parameter to print as
     * "uMax:double:null".
     */
    private String defaultValue;

    /**
     * @return the parameter name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the parameter name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the GM type, such as "double"
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the GM type, such as "double"
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the default value as written in the source, or null
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defaultValue the default value as written in the source, or null
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
