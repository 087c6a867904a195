package gmmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of a model inside its father model, with its parameter values and its ports.
 */
public class GMInstance {

    private String name;
    /**
     * GMModel.print recurses into this model, so it must be set before toString is called on the
     * father.
     */
    private GMModel gmmodel;
    private GMModel fatherModel;
    /**
     * The getters hand out these lists as they are, so callers fill them directly; their order is
     * the order toString prints.
     */
    private final List<GMInstanceParameter> parameters = new ArrayList<>();
    private final List<GMInstancePort> ports = new ArrayList<>();

    /**
     * @return the instance name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the instance name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the model of this instance
     */
    public GMModel getGmmodel() {
        return gmmodel;
    }

    /**
     * @param gmmodel the model of this instance
     */
    public void setGmmodel(GMModel gmmodel) {
        this.gmmodel = gmmodel;
    }

    /**
     * @param fatherModel the model that holds this instance
     */
    public void setFatherModel(GMModel fatherModel) {
        this.fatherModel = fatherModel;
    }

    /**
     * @return the parameter values, a modifiable list
     */
    public List<GMInstanceParameter> getParameters() {
        return parameters;
    }

    /**
     * @return the port instances, a modifiable list
     */
    public List<GMInstancePort> getPorts() {
        return ports;
    }
}
