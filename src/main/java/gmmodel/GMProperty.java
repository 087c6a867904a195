package gmmodel;

/**
 * A named value attached to a model, such as "qualifiedName" or "_isSubSystem".
 */
public class GMProperty {

    private String name;
    /**
     * toString prints this after the model name as name=value; a null value prints as "null".
     */
    private String value;

    /**
     * @return the property name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the property name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the property value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the property value
     */
    public void setValue(String value) {
        this.value = value;
    }
}
