package gmmodel;

/**
 * A port of an instance, bound to a port of the instance's model; links join two of them.
 */
public class GMInstancePort {

    private String name;
    /**
     * Printed after the port name in toString; a null direction prints as "null".
     */
    private Direction direction;
    /**
     * GMModel.print reads each link's instance names through this, so every port used in a link
     * must have its instance set.
     */
    private GMInstance instance;
    private GMPort gmport;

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
     * @return the instance that the port belongs to
     */
    public GMInstance getInstance() {
        return instance;
    }

    /**
     * @param instance the instance that the port belongs to
     */
    public void setInstance(GMInstance instance) {
        this.instance = instance;
    }

    /**
     * @param gmport the port of the instance's model
     */
    public void setGmport(GMPort gmport) {
        this.gmport = gmport;
    }
}
