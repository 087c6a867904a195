package gmmodel;

/**
 * A link from an output port instance to an input port instance.
 */
public class GMLink {

    /**
     * Both ports, and their instances, must be set before GMModel.toString, which dereferences
     * them for every link.
     */
    private GMInstancePort srcPort;
    private GMInstancePort destPort;

    /**
     * @return the port the data comes from
     */
    public GMInstancePort getSrcPort() {
        return srcPort;
    }

    /**
     * @param srcPort the port the data comes from
     */
    public void setSrcPort(GMInstancePort srcPort) {
        this.srcPort = srcPort;
    }

    /**
     * @return the port the data goes to
     */
    public GMInstancePort getDestPort() {
        return destPort;
    }

    /**
     * @param destPort the port the data goes to
     */
    public void setDestPort(GMInstancePort destPort) {
        this.destPort = destPort;
    }
}
