package pelsatix;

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
import com.geensoft.modelica.model.ModelicaDirectory;
import com.geensoft.modelica.model.ModelicaUtil;
import com.geensoft.modelica.transfo.ModelicaLib;
import com.geensoft.modelica.transfo.ModelicaLibFactory;

import gmmodel.Direction;
import gmmodel.GMInstance;
import gmmodel.GMInstanceParameter;
import gmmodel.GMInstancePort;
import gmmodel.GMLink;
import gmmodel.GMModel;
import gmmodel.GMParameter;
import gmmodel.GMPort;
import gmmodel.GMProperty;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Converts a Modelica class tree into a GMModel tree: each non-parameter component becomes a
 * GMInstance whose model is built by a recursive transform of the component's class. Super classes
 * are walked recursively by every create method, so inherited components, parameters, connections
 * and ports land in the same model.
 */
public class ModelicaToGMModel {

    private ModelicaDirectory directory;

    public ModelicaToGMModel(ModelicaDirectory directory) {
        this.directory = directory;
    }

    /*
     * transform a Modelica class to a GMModel
     */
    public GMModel transform(MBaseClass cl, String instanceName, GMModel topModel) {

        // A model is returned even when the class is null, so callers always get a named, possibly
        // empty model rather than null.
        GMModel model = new GMModel();
        model.setTopModel(topModel);
        model.setName(instanceName);

        if (cl == null) {
            return model;
        }

        // Every class except a connector is flagged as a sub-system; connectors become port models
        // instead.
        if (cl.getRestriction() != MRestriction.CONNECTOR) {
            GMProperty prop = new GMProperty();
            prop.setName("_isSubSystem");
            prop.setValue("true");
            model.getProperties().add(prop);
        }


        // Only the root model, built with no top model, takes the class name; nested models keep
        // the instance name passed in, such as "InputPort", "OutputPort" or the component name.
        if (topModel == null) {
            model.setName(cl.getName());
        }

        // add qualified name
        if (true) {
            GMProperty prop = new GMProperty();
            prop.setName("qualifiedName");
            prop.setValue(cl.getQualifiedName());
            model.getProperties().add(prop);

        }


        // An input class gets an OUT port "y" and an output class an IN port "u": seen from inside
        // the GM model the data direction is reversed. An "InputPort" model, made for a component
        // declared input, is an input class too. Any other connector with no prefix is treated
        // like an output.
        if (cl.getInputOutput() == ASTInputOutput.input || "InputPort".equals(instanceName)) {

            GMProperty prop = new GMProperty();
            prop.setValue("true");
            prop.setName("Inport");
            model.getProperties().add(prop);

            createInputPort(model, cl);
        } else if (cl.getInputOutput() == ASTInputOutput.output) {

            GMProperty prop = new GMProperty();
            prop.setName("Outport");
            prop.setValue("true");
            model.getProperties().add(prop);

            createOutputPort(model, cl);
        } else if (cl.getRestriction() == MRestriction.CONNECTOR) {

            GMProperty prop = new GMProperty();
            prop.setName("Outport");
            prop.setValue("true");
            model.getProperties().add(prop);

            createOutputPort(model, cl);
        }

        // creation order is important

        createGMInstances(cl, model);
        // Instances must exist before connections are made, because createPortInstance looks
        // instances up by name in model.getInstances() and dereferences the result without a null
        // check.
        createConnections(cl, model);
        createParameters(cl, model);
        createPorts(cl, model);

        return model;
    }

    /**
     * create ports from "input" or "output" modelica class
     *
     * @param cl
     * @param model
     */
    private void createPorts(MBaseClass cl, GMModel model) {

        // Only connector components with an explicit input or output prefix become ports;
        // connectors without a prefix are skipped here.
        for (MComponent component : cl.getComponents()) {

            if (component.getBaseClass().getValue(directory).getRestriction() == MRestriction.CONNECTOR) {

                if (component.getInputOutput(directory) == ASTInputOutput.input) {

                    createPort(component, model, component.getName(), Direction.IN);
                } else if (component.getInputOutput(directory) == ASTInputOutput.output) {

                    createPort(component, model, component.getName(), Direction.OUT);
                }

            }
        }
        for (MBaseClassRef classRef : cl.getSuperClasses()) {
            createPorts(classRef.getValue(directory), model);
        }

    }

    /**
     * create parameters from "parameter" modelica class contained in the class
     *
     * @param cl
     * @param model
     */
    private void createParameters(MBaseClass cl, GMModel model) {

        // Parameters from super classes are appended after the class's own, so a parameter
        // redeclared in both appears twice in the list.
        for (MComponent component : cl.getComponents()) {

            if (component.isParameter()) {

                GMParameter param = new GMParameter();
                param.setName(component.getName());

                param.setDefaultValue(getDefaultValue(component));
                param.setType(getType(component.getBaseClass().getValue(directory)));

                model.getParameters().add(param);
            }
        }
        for (MBaseClassRef classRef : cl.getSuperClasses()) {

            createParameters(classRef.getValue(directory), model);
        }
    }

    /**
     * returns the value of the parameter component.
     * The value is found in the declaration section of the parameter
     *
     * @param component
     * @return
     */
    private String getDefaultValue(MComponent component) {

        // Returns null when the declaration has no modification or the modification has no value
        // expression, so a parameter without a binding gets a null default value.
        ASTModification modification = component.getAstComponentDeclaration().getModification();

        if (modification == null) {
            return null;
        }

        if (modification.getExpression() == null) {
            return null;
        }

        StringWriter writer = new StringWriter();
        try {
            modification.getExpression().serialize(writer);
        } catch (IOException e) {
            // On a serialization error the partial text written so far is still returned.
            e.printStackTrace();
        }

        return writer.toString();
    }


    /*
     * create the contained instances of the Modelica class "cl"
     */
    private void createGMInstances(MBaseClass cl, GMModel model) {

        // Parameters are excluded here because createParameters turns them into GMParameters
        // instead of instances; adapter components make createInstance return null and are
        // skipped.
        for (MComponent component : cl.getComponents()) {
            if (!component.isParameter()) {
                GMInstance instance = createInstance(component, model);
                if (instance != null) {
                    instance.setFatherModel(model);
                    createParameterInstances(component, instance);
                    model.getInstances().add(instance);
                }
            }
        }

        for (MBaseClassRef classRef : cl.getSuperClasses()) {
            createGMInstances(classRef.getValue(directory), model);
        }

    }

    /**
     * For each parameter of the gmInstance (contained in GMModel) :
     * set the value from the GMModel
     * setup the links with the GMParameter
     *
     * @param component
     * @param instance
     */
    private void createParameterInstances(MComponent component, GMInstance instance) {

        // Every parameter of the instance's model first gets its default value; overrides from the
        // declaration's class modifications are applied afterwards, so the order of the two loops
        // matters.
        GMModel instanceModel = instance.getGmmodel();

        // all parameters
        for (GMParameter parameter : instanceModel.getParameters()) {

            // create parameter instance
            GMInstanceParameter instanceParameter = new GMInstanceParameter();
            instanceParameter.setGmparameter(parameter);
            instanceParameter.setName(parameter.getName());

            instanceParameter.setValue(parameter.getDefaultValue());

            instance.getParameters().add(instanceParameter);
        }

        // values overridden in the component declaration
        ASTModification modification = component.getAstComponentDeclaration().getModification();

        if (modification == null) {
            return;
        }

        List<ASTClassModification> classModifications = modification.getClassModifications();

        if (classModifications == null) {
            return;
        }

        // Only named modifications with a value expression override a value; names that match no
        // parameter are ignored by setParameterValue.
        for (ASTClassModification classModification : classModifications) {
            if (classModification instanceof ASTNamedClassModification) {
                String name = ((ASTNamedClassModification) classModification).getName();

                ASTModification valueModification = ((ASTNamedClassModification) classModification).getModification();

                // valueModification is dereferenced without a check, so a named modification is
                // expected to always carry a modification.
                ASTExpression expression = valueModification.getExpression();

                if (expression != null) {
                    setParameterValue(instance, name, expression);
                }
            }
        }

    }


    /**
     * Set the value expression in the GMInstanceParameter found in gmInstance.parameters
     * The GMInstanceParameter is found with its name
     *
     * @param gmInstance
     * @param name
     * @param expression
     */
    private void setParameterValue(GMInstance gmInstance, String name, ASTExpression expression) {
        // Only the first parameter with a matching name is updated; later duplicates keep their
        // default value.
        for (GMInstanceParameter instanceParameter : gmInstance.getParameters()) {
            if (instanceParameter.getName().equals(name)) {

                instanceParameter.setValue(toString(expression));

                break;
            }
        }
    }

    private String toString(ASTExpression expression) {
        StringWriter w = new StringWriter();
        try {

            expression.serialize(w);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return w.toString();
    }


    /**
     * Model is an Output block (identified by a Real component named "u" and a "output"attribute
     * should be transformed in 'InputPort'
     *
     * @param model
     * @param cl
     */
    private void createOutputPort(GMModel model, MBaseClass cl) {

        // The output block's single port is named "u" with direction IN; createInstance relies on
        // it being the first port of the model.
        GMPort gmPort = new GMPort();
        gmPort.setName("u");
        gmPort.setType(getType(cl));
        gmPort.setGmmodel(model);
        gmPort.setDirection(Direction.IN);
        model.getPorts().add(gmPort);
    }

    /**
     * Model is an Input block, should be transformed in "OutputPort"
     *
     * @param model
     * @param cl
     */
    private void createInputPort(GMModel model, MBaseClass cl) {


        // The input block's single port is named "y" with direction OUT; createInstance relies on
        // it being the first port of the model.
        GMPort gmPort = new GMPort();
        gmPort.setName("y");
        gmPort.setType(getType(cl));
        gmPort.setGmmodel(model);
        gmPort.setDirection(Direction.OUT);
        model.getPorts().add(gmPort);

    }

    private void createOutputPortInstance(GMInstance instance, MComponent component, GMPort gmport) {
        // create an instance port bound to gmport
        GMInstancePort port = new GMInstancePort();
        port.setName(gmport.getName());
        port.setInstance(instance);
        port.setGmport(gmport);
        port.setDirection(Direction.IN);

        instance.getPorts().add(port);
    }

    private void createInputPortInstance(GMInstance instance, MComponent component, GMPort gmport) {
        // create an instance port bound to gmport


        GMInstancePort port = new GMInstancePort();
        port.setName(gmport.getName());
        port.setInstance(instance);
        port.setGmport(gmport);
        port.setDirection(Direction.OUT);

        instance.getPorts().add(port);
    }

    /**
     * search connections in tobe linked ports
     * determine the port directions (IN or OUT) from the connected ports
     *
     * @param cl
     * @param model
     */
    private void createConnections(MBaseClass cl, GMModel model) {
        List<MConnection> connections = cl.getConnections();

        for (MConnection connection : connections) {

            MComponent source = null;
            MComponent sourcePort = null;
            MComponent target = null;
            MComponent targetPort = null;

            List<MComponent> components;

            // searchComponents returns one component for a port of the class itself, or two for
            // "instance.port": the instance first, then its port. Any other size leaves the end
            // unresolved and only a warning is printed.
            components = ModelicaUtil.searchComponents(this.directory, cl, connection.getSource());
            if (components.size() == 1) {
                sourcePort = components.get(0);
            } else if (components.size() == 2) {
                source = components.get(0);
                sourcePort = components.get(1);
            } else {
                System.err.println("Warning: components size : " + components.size());
            }

            components = ModelicaUtil.searchComponents(this.directory, cl, connection.getTarget());
            if (components.size() == 1) {
                targetPort = components.get(0);
            } else if (components.size() == 2) {
                target = components.get(0);
                targetPort = components.get(1);
            } else {
                System.err.println("Warning: components size : " + components.size());
            }

            // Continue only if source and target are found
            if (sourcePort == null || targetPort == null) {
                continue;
            }

            // Connections whose source is a port of this class itself are skipped entirely.
            if (source == null) {
                continue;
                //TODO self connection not managed in GM => create ports
            }

            // The source port instance is created before it is known whether the connection will
            // yield a link, so a connection to a local port still adds a port to the source
            // instance.
            GMInstancePort gmp1 = createPortInstance(model, source, sourcePort, Direction.OUT);

            if (target == null) {
                //TODO self connection not managed in GM => create ports
                // for instance 	     <connection>
                //                            <source>y</source>
                //                            <target>junction.u1</target>
                //                           </connection>
            } else {
                GMInstancePort gmp2 = createPortInstance(model, target, targetPort, Direction.IN);

                // getDirection returns false when the declared input/output prefixes show the
                // connection is written backwards, and then both ends are swapped so the link
                // always runs from the output to the input, and the swapped port instances take the
                // direction of their new end.
                if (!getDirection(sourcePort, source, targetPort, target)) {
                    MComponent temp = sourcePort;
                    sourcePort = targetPort;
                    targetPort = temp;

                    temp = source;
                    source = target;
                    target = temp;

                    GMInstancePort tmpgm = gmp1;
                    gmp1 = gmp2;
                    gmp2 = tmpgm;
                    gmp1.setDirection(Direction.OUT);
                    gmp2.setDirection(Direction.IN);
                }
                GMLink link = new GMLink();
                link.setSrcPort(gmp1);
                link.setDestPort(gmp2);

                model.getLinks().add(link);
            }
        }

        for (MBaseClassRef classRef : cl.getSuperClasses()) {
            createConnections(classRef.getValue(directory), model);
        }

    }


    /**
     * find the direction of the connection
     *
     * @param sourcePort
     * @param source
     * @param targetPort
     * @param target
     * @return
     */
    private boolean getDirection(MComponent sourcePort, MComponent source, MComponent targetPort, MComponent target) {
        // With both instances known, only the input-to-output pattern is reversed. The other
        // branches cover local ends; with a null target, an input source and an input target also
        // report reversed.
        if (source != null && target != null) {
            if (sourcePort.getInputOutput(directory) == ASTInputOutput.input && targetPort.getInputOutput(directory) == ASTInputOutput.output) {
                return false;
            }
        } else if (sourcePort.getInputOutput(directory) == ASTInputOutput.input && targetPort.getInputOutput(directory) == ASTInputOutput.input) {
            if (target == null) {
                return false;
            }
        } else if (source == null) {
            return false;
        }
        return true;
    }


    /*
     * Find (or create if not found) a port with the name : portName
     */
    private GMInstancePort createPortInstance(GMModel model, MComponent component, MComponent port, Direction sens) {
        // Returns the existing port instance with this name if present; otherwise it creates one
        // and also makes sure a matching GMPort exists in the instance's model.
        GMInstancePort gmp = new GMInstancePort();

        String portName = port.getName();
        String instanceName = component.getName();

        // Adapter components have no GMInstance of their own, because createInstance returns null
        // for them. They stand for the instance named before the "_Adapter" suffix, and that
        // instance's first port is used. For example, "speed_Adapter" maps to instance "speed".
        boolean isAdapter = component.getBaseClass().getValue(directory).getQualifiedName().equals("AdvancedBlocks.Interface.OutputPortAdapterHeld_re")
                || component.getBaseClass().getValue(directory).getQualifiedName().equals("AdvancedBlocks.Interface.InputAdapter_re");

        if (isAdapter) {
            int lastIndexOf = instanceName.lastIndexOf("_Adapter");
            if (lastIndexOf != -1) {
                instanceName = instanceName.substring(0, lastIndexOf);
            }
            port = component; // force component
        }


        GMInstance instance = findInstance(model.getInstances(), instanceName);

        if (isAdapter) {
            // This assumes the mapped instance exists and already has a port, as port instances
            // made in createInstance do for input and output connectors.
            return instance.getPorts().get(0);
        }

        for (GMInstancePort gmpi : instance.getPorts()) {
            if (gmpi.getName().equals(portName)) {
                return gmpi;
            }
        }

        gmp.setDirection(sens);
        gmp.setName(portName);
        gmp.setInstance(instance);


        GMPort gmport = createPort(port, instance.getGmmodel(), portName, sens);

        instance.getPorts().add(gmp);
        gmp.setGmport(gmport);

        return gmp;
    }


    /**
     * create port in model
     *
     * @param component
     * @param model      the creation of the port is made in this model
     * @param portName
     * @param sens       TODO seems forced by preceding search (in particular CreatePortInstance
     * @return
     */
    private GMPort createPort(MComponent component, GMModel model, String portName, Direction sens) {


        // a GMPort with the same name already exists ?
        for (GMPort gmPort : model.getPorts()) {
            // Ports are unique by name within a model; a later request with another direction gets
            // the existing port unchanged.
            if (gmPort.getName().equals(portName)) {
                return gmPort;
            }
        }


        // create  GMPort
        GMPort port = new GMPort();
        port.setDirection(sens);
        port.setName(portName);
        port.setType(getType(component.getBaseClass().getValue(directory)));
        port.setGmmodel(model);
        model.getPorts().add(port);

        return port;


    }

    /*
     * Returns the GMInstance found in the list of instances "instances"
     * The instance name is known
     */
    private GMInstance findInstance(List<GMInstance> instances, String instanceName) {
        for (GMInstance instance : instances) {
            if (instance.getName().equals(instanceName)) {
                return instance;
            }
        }

        // Returns null when no instance has this name; callers do not check for it.
        return null;
    }

    /**
     * Creates an instance for the component, or null for adapter components
     *
     * @param component
     * @param topModel
     */
    private GMInstance createInstance(MComponent component, GMModel topModel) {

        // Adapter classes produce no instance; their connections are redirected in
        // createPortInstance.
        if (component.getBaseClass().getValue(directory).getQualifiedName().equals("AdvancedBlocks.Interface.OutputPortAdapterHeld_re")) {
            return null;
        }

        if (component.getBaseClass().getValue(directory).getQualifiedName().equals("AdvancedBlocks.Interface.InputAdapter_re")) {
            return null;
        }


        GMInstance instance = new GMInstance();
        instance.setName(component.getName());

        GMModel model;

        if (component.getBaseClass().getValue(directory).getRestriction() == MRestriction.CONNECTOR) {
            if (component.getInputOutput(directory) == ASTInputOutput.input) {


                // A connector with an input prefix becomes an "InputPort" model with an OUT port
                // "y", and the instance gets a matching OUT port instance bound to it.
                model = transform(component.getBaseClass().getValue(directory), "InputPort", topModel);

                createInputPortInstance(instance, component, model.getPorts().get(0));


            } else if (component.getInputOutput(directory) == ASTInputOutput.output) {

                model = transform(component.getBaseClass().getValue(directory), "OutputPort", topModel);

                createOutputPortInstance(instance, component, model.getPorts().get(0));
            } else {
                // Connectors without a prefix get a model named after the component and no port
                // instance here.
                model = transform(component.getBaseClass().getValue(directory), component.getName(), topModel);
            }
        } else
            model = transform(component.getBaseClass().getValue(directory), component.getName(), topModel);

        instance.setGmmodel(model);

        // Each transform call builds a fresh model, so every model has exactly one instance.
        model.setUniqInstance(instance);

        return instance;
    }

    /**
     * Determine the GM type of Modelica class.
     * Modelica classes Real, Integer and Boolean are first hand
     *
     * @param cl
     * @return
     */
    public String getType(MBaseClass cl) {

        // Only the known Modelica classes Real, Integer and Boolean are first hand

        String name = cl.getName();

        String gmTypeName = null;
        // Real maps to "double", Boolean to "boolean" and Integer to "int32". Other classes take
        // the first super class that resolves, searched depth-first, and the result is null if
        // none does.
        if ("Real".equals(name)) {
            gmTypeName = "double";
        } else if ("Boolean".equals(name)) {
            gmTypeName = "boolean";
        } else if ("Integer".equals(name)) {
            gmTypeName = "int32";
        }

        // otherwise we look at superclasses
        for (Iterator<MBaseClassRef> iterator = cl.getSuperClasses().iterator(); gmTypeName == null && iterator.hasNext(); ) {
            // Recursive call
            gmTypeName = getType(iterator.next().getValue(directory));
        }

        return gmTypeName;
    }

    public static void main(String[] args) {
        readClass("test", "Controllerv0_5_lib.Controllerv0_5");
    }


    public static GMModel readClass(String sourcesDirname, String baseClassName) {
        GMModel gmmodel = null;
        try {

            ModelicaLibFactory modelicaLibFactory = new ModelicaLibFactory();


            // The library root is a fixed absolute path and no extra directories are passed.
            ModelicaLib lib = modelicaLibFactory.loadLibrary(new File("c:/modelica_libs"), new ModelicaDirectory[0]);


            MBaseClass baseClass = lib.getBaseClass(baseClassName);


            ModelicaToGMModel modelicaToGMModel = new ModelicaToGMModel(lib);

            // A null instance name and a null top model make this the root model, which is named
            // after the class.
            gmmodel = modelicaToGMModel.transform(baseClass, null, null);

            System.out.println(gmmodel);

        } catch (Exception e) {
            // Any failure is printed and null is returned in place of the model.
            e.printStackTrace();
        }
        return gmmodel;
    }


}
