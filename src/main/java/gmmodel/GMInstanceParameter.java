package gmmodel;

/**
 * The value that an instance gives to a parameter of its model.
 */
public class GMInstanceParameter {

    private String name;
    /**
     * May be null; GMModel.print then writes "null" as the value, because StringBuilder.append
     * does so.
     */
    private String value;
    private GMParameter gmparameter;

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
     * @return the value as written in the source, or null
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value as written in the source, or null
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @param gmparameter the parameter of the model that this value is for
     */
    public void setGmparameter(GMParameter gmparameter) {
        this.gmparameter = gmparameter;
    }
}
