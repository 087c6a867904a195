// Stand-in for the Geensoft Modelica library.
package com.geensoft.modelica.transfo;

import com.geensoft.modelica.model.MBaseClass;
import com.geensoft.modelica.model.ModelicaDirectory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Loads Modelica libraries from source folders.
 */
public class ModelicaLibFactory {

    /**
     * Reads every .mo file under root, in sub-folders too.
     *
     * @param root   the library folder
     * @param others where names the library lacks are looked up, in order
     * @return the library
     * @throws IOException when root is not a folder, or a file cannot be read or parsed
     */
    public ModelicaLib loadLibrary(File root, ModelicaDirectory[] others) throws IOException {
        if (!root.isDirectory()) {
            throw new IOException(root + " is not a folder");
        }
        List<Path> files;
        try (Stream<Path> paths = Files.walk(root.toPath())) {
            files = paths.filter(path -> path.toString().endsWith(".mo")).sorted().toList();
        }
        Map<String, MBaseClass> classes = new HashMap<>();
        for (Path file : files) {
            new ModelicaParser(file, classes).parseFile();
        }
        return new ModelicaLib(classes, others);
    }
}
