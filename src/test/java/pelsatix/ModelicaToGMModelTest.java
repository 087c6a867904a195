/*
 * Tests the conversion of a Modelica controller class into a GMModel tree, checking instance
 * order, ports and their directions, parameter values, links and type mapping. The library load
 * and the conversion of the controller run once in convertController; every test reads the shared
 * static lib, converter and controller. The private helpers turn each list into one bracketed
 * string, so an assertion compares the whole content and order of that list at once.
 */
package pelsatix;

import com.geensoft.modelica.model.ModelicaDirectory;
import com.geensoft.modelica.transfo.ModelicaLib;
import com.geensoft.modelica.transfo.ModelicaLibFactory;
import gmmodel.Direction;
import gmmodel.GMInstance;
import gmmodel.GMModel;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Converts the libraries under stubs/c:/modelica_libs, the working directory of the tests.
 */
public class ModelicaToGMModelTest {

    private static final String CONTROLLER = "Controllerv0_5_lib.Controllerv0_5";

    private static ModelicaLib lib;
    private static ModelicaToGMModel converter;
    private static GMModel controller;

    /**
     * Loads the libraries and converts the controller, as readClass does.
     */
    @BeforeClass
    public static void convertController() throws IOException {
        // The path is relative, so it is resolved against the working directory. The empty array
        // gives the library no other directories, so only its own classes and the built-in Real,
        // Integer, Boolean and String can be found.
        lib = new ModelicaLibFactory().loadLibrary(new File("c:/modelica_libs"), new ModelicaDirectory[0]);
        converter = new ModelicaToGMModel(lib);
        // Every test reads this one tree, and its lists are modifiable, so a test that edited them
        // would change what the later tests see.
        controller = converter.transform(lib.getBaseClass(CONTROLLER), null, null);
    }

    @Test
    public void readClassConvertsTheNamedClassOrGivesAnEmptyModel() {
        GMModel model = ModelicaToGMModel.readClass("test", CONTROLLER);
        assertEquals("Controllerv0_5", model.getName());
        assertEquals("[speed, torque, bus, reference, gain, cascade, limit]", names(model.getInstances()));
        assertEquals(4, model.getLinks().size());

        // An unknown class name gives an empty model with a null name rather than a null result or
        // an exception.
        GMModel unknown = ModelicaToGMModel.readClass("test", "Controllerv0_5_lib.Missing");
        assertNull(unknown.getName());
        assertTrue(unknown.getProperties().isEmpty() && unknown.getInstances().isEmpty());
    }

    @Test
    public void connectorsBecomePortsAndPortModels() {
        assertEquals("[speed:double:IN, torque:double:OUT, reference:double:IN]", ports(controller));

        GMInstance speed = instance(controller, "speed");
        assertEquals("InputPort", speed.getGmmodel().getName());
        assertEquals("[y:double:OUT]", ports(speed.getGmmodel()));
        // The adapter's port is OUT although the controller's speed port is IN, because a
        // direction is seen from inside its own model: data enters the controller and leaves the
        // adapter through y.
        assertEquals(Direction.OUT, speed.getPorts().get(0).getDirection());

        GMInstance torque = instance(controller, "torque");
        assertEquals("OutputPort", torque.getGmmodel().getName());
        assertEquals("[u:double:IN]", ports(torque.getGmmodel()));
        assertEquals(Direction.IN, torque.getPorts().get(0).getDirection());

        GMModel bus = instance(controller, "bus").getGmmodel();
        assertEquals("bus", bus.getName());
        assertEquals("[u:double:IN]", ports(bus));
        // The property names must appear in this exact order.
        assertEquals("[qualifiedName, Outport]", text(bus.getProperties(), p -> p.getName()));

        GMInstance reference = instance(controller, "reference");
        assertEquals("[y:double:OUT]", ports(reference.getGmmodel()));
        assertEquals("y", reference.getPorts().get(0).getName());
    }

    @Test
    public void parametersTakeTheirDefaultsAndDeclaredOverrides() {
        // The value 2*Kp is the expression text as written, not a computed number.
        assertEquals("[k=2*Kp, offset=0.5]", values(instance(controller, "gain")));
        assertEquals("[uMax=100, n=2, enable=false]", values(instance(controller, "limit")));
        // Compared with the defaults above, uMax has no default and takes 100 from the instance, n
        // keeps its default of 2, and enable's default of true is overridden with false.
        assertEquals("[uMax:double:null, n:int32:2, enable:boolean:true]",
                text(instance(controller, "limit").getGmmodel().getParameters(),
                        p -> p.getName() + ":" + p.getType() + ":" + p.getDefaultValue()));
    }

    @Test
    public void connectionsBecomeLinksFromOutputToInput() {
        // limit.u -> cascade.y is written backwards; the adapters stand for speed and torque
        assertEquals("[speed.y -> gain.u, gain.y -> cascade.u, cascade.y -> limit.u, limit.y -> torque.u]",
                links(controller));
        // assertSame checks object identity, so the link must hold the very port object of the
        // speed instance.
        assertSame(instance(controller, "speed").getPorts().get(0), controller.getLinks().get(0).getSrcPort());
        // Link index 2 is cascade.y -> limit.u, so its source port must be OUT and its destination
        // port IN.
        assertEquals("[OUT, IN]", text(List.of(controller.getLinks().get(2).getSrcPort(),
                controller.getLinks().get(2).getDestPort()), p -> p.getDirection().name()));
    }

    @Test
    public void extendsBringsInComponentsParametersPortsAndConnections() {
        GMModel cascade = instance(controller, "cascade").getGmmodel();
        // The order is asserted exactly, so any change in where inherited components are placed
        // breaks this line.
        assertEquals("[second, first, clip, u, y]", names(cascade.getInstances()));
        assertEquals("K", cascade.getParameters().get(0).getName());
        assertEquals("[u:double:IN, y:double:OUT]", ports(cascade));
        assertEquals("[clip.y -> second.u, first.y -> clip.u]", links(cascade));
    }

    @Test
    public void getTypeMapsBuiltInTypesAndFollowsSuperClasses() {
        assertEquals("double", converter.getType(lib.getBaseClass("Real")));
        assertEquals("boolean", converter.getType(lib.getBaseClass("Boolean")));
        assertEquals("int32", converter.getType(lib.getBaseClass("Integer")));
        assertEquals("double", converter.getType(lib.getBaseClass("Controllerv0_5_lib.Gain")));
        // P maps to no type, and getType returns null for it rather than throwing.
        assertNull(converter.getType(lib.getBaseClass("Controllerv0_5_lib.P")));
    }

    private static GMInstance instance(GMModel model, String name) {
        // orElseThrow raises NoSuchElementException when no instance has the name, so the test
        // ends with an error rather than an assertion failure.
        return model.getInstances().stream().filter(i -> i.getName().equals(name)).findFirst().orElseThrow();
    }

    private static <T> String text(List<T> items, Function<T, String> format) {
        // List.toString joins the items with a comma and a space inside brackets, and the expected
        // strings in the tests depend on that format.
        return items.stream().map(format).collect(Collectors.toList()).toString();
    }

    private static String names(List<GMInstance> instances) {
        return text(instances, GMInstance::getName);
    }

    private static String ports(GMModel model) {
        return text(model.getPorts(), p -> p.getName() + ":" + p.getType() + ":" + p.getDirection());
    }

    private static String values(GMInstance instance) {
        return text(instance.getParameters(), p -> p.getName() + "=" + p.getValue());
    }

    /**
     * Each link is written as instance.port -> instance.port, the same shape that GMModel.toString
     * uses without its indentation.
     */
    private static String links(GMModel model) {
        return text(model.getLinks(), l -> l.getSrcPort().getInstance().getName() + "." + l.getSrcPort().getName()
                + " -> " + l.getDestPort().getInstance().getName() + "." + l.getDestPort().getName());
    }
}
