package gmmodel;

/**
 * The data direction of a port, seen from inside its model.
 */
public enum Direction {
    /**
     * A link's source port instance is OUT and its destination IN, as the tests expect.
     */
    IN,
    OUT
}
