package gmmodel;

/**
 * A port declared by a model.
 */
public class GMPort {

    private String name;
    /**
     * A GM type name, such as double for a Real connector.
     */
    private String type;
    /**
     * Seen from inside the model: the controller's port speed is IN, while the port y of its
     * InputPort adapter is OUT.
     */
    private Direction direction;
    private GMModel gmmodel;

    /**
     * @return the port name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the port name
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
     * @return the direction of the port
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * @param direction the direction of the port
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * @param gmmodel the model that declares the port
     */
    public void setGmmodel(GMModel gmmodel) {
        this.gmmodel = gmmodel;
    }
}
