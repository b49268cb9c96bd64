/*
 * Finds the directory a class was loaded from. That is the directory holding its jar, or the
 * classes directory itself. baseDir is null when the code source location cannot be turned into a
 * local file.
 */
package com.install4j.buildtools.shadowed.ejt.util;

import java.io.File;
import java.net.URISyntaxException;

public class LoadingDescriptor {
    private final File baseDir;

    private LoadingDescriptor(File baseDir) {
        this.baseDir = baseDir;
    }

    public static LoadingDescriptor getInstance(Class<?> loadedClass) {
        try {
            File location = new File(loadedClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            // A jar location is a file, so its parent is used; a classes directory is used as it
            // is.
            return new LoadingDescriptor(location.isFile() ? location.getParentFile() : location);
        } catch (URISyntaxException | IllegalArgumentException e) {
            // not loaded from a local file
            return new LoadingDescriptor(null);
        }
    }

    public File getBaseDir() {
        return baseDir;
    }
}
