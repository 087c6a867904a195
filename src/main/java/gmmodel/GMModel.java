package gmmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A GM model: its properties, parameters and ports, the instances it holds and the links between
 * them. Each model built from a component has exactly one instance, its unique instance.
 */
public class GMModel {

    private String name;
    private GMModel topModel;
    private GMInstance uniqInstance;
    /**
     * The getters return these lists as they are; insertion order is the order toString prints.
     */
    private final List<GMProperty> properties = new ArrayList<>();
    private final List<GMParameter> parameters = new ArrayList<>();
    private final List<GMPort> ports = new ArrayList<>();
    private final List<GMInstance> instances = new ArrayList<>();
    private final List<GMLink> links = new ArrayList<>();

    /**
     * @return the model name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the model name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param topModel the model whose instance holds this model, null for the root model
     */
    public void setTopModel(GMModel topModel) {
        this.topModel = topModel;
    }

    /**
     * @param uniqInstance the one instance of this model
     */
    public void setUniqInstance(GMInstance uniqInstance) {
        this.uniqInstance = uniqInstance;
    }

    /**
     * @return the properties, a modifiable list
     */
    public List<GMProperty> getProperties() {
        return properties;
    }

    /**
     * @return the parameters, a modifiable list
     */
    public List<GMParameter> getParameters() {
        return parameters;
    }

    /**
     * @return the ports, a modifiable list
     */
    public List<GMPort> getPorts() {
        return ports;
    }

    /**
     * @return the instances, a modifiable list
     */
    public List<GMInstance> getInstances() {
        return instances;
    }

    /**
     * @return the links, a modifiable list
     */
    public List<GMLink> getLinks() {
        return links;
    }

    /**
     * @return the model as an indented tree, each instance followed by its own model
     */
    @Override
    public String toString() {
        // The model tree must have no cycle: print follows each instance into its model with no
        // check, so a model holding an instance of itself would overflow the stack.
        StringBuilder out = new StringBuilder();
        print(out, "");
        return out.toString();
    }

    /**
     * Appends this model to out, its contents one level deeper than indent.
     *
     * @param out    the text built so far
     * @param indent the indentation of the model's first line
     */
    private void print(StringBuilder out, String indent) {
        // A null name prints as "null"; the properties follow on the same line as name=value
        // pairs.
        out.append(indent).append("model ").append(name);
        for (GMProperty property : properties) {
            out.append(' ').append(property.getName()).append('=').append(property.getValue());
        }
        out.append('\n');
        for (GMParameter parameter : parameters) {
            // With indent "", parameter K of type double and default 1, this gives "  parameter K
            // : double = 1"; a null default prints as "null".
            out.append(String.format("%s  parameter %s : %s = %s\n", indent, parameter.getName(),
                    parameter.getType(), parameter.getDefaultValue()));
        }
        for (GMPort port : ports) {
            out.append(String.format("%s  port %s : %s %s\n", indent, port.getName(), port.getType(),
                    port.getDirection()));
        }
        for (GMInstance instance : instances) {
            out.append(indent).append("  instance ").append(instance.getName());
            for (GMInstanceParameter parameter : instance.getParameters()) {
                out.append(' ').append(parameter.getName()).append('=').append(parameter.getValue());
            }
            for (GMInstancePort port : instance.getPorts()) {
                out.append(' ').append(port.getName()).append(':').append(port.getDirection());
            }
            out.append('\n');
            // The submodel goes four spaces deeper than this model's line, and two deeper than the
            // instance line, so it nests under that line: "  instance gain", then "    model
            // Gain".
            instance.getGmmodel().print(out, indent + "    ");
        }
        for (GMLink link : links) {
            // Each end prints as instance.port, for example "  link gain.y -> cascade.u".
            out.append(String.format("%s  link %s.%s -> %s.%s\n", indent,
                    link.getSrcPort().getInstance().getName(), link.getSrcPort().getName(),
                    link.getDestPort().getInstance().getName(), link.getDestPort().getName()));
        }
    }
}
