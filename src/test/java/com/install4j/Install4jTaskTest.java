/*
 * Runs Install4jTask inside an in-memory Ant project and checks the commands it launches. execute
 * gathers Ant's log and System.out into one string, so assertions see the task's messages and the
 * launched program's output together. One test copies stubs/install4jc to where the task's own
 * installation is looked up. The other deletes that copy to force provisioning from a zip served
 * through a file: URL.
 */
package com.install4j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.junit.Test;

import static java.nio.file.StandardCopyOption.*;
import static org.junit.Assert.*;

public class Install4jTaskTest {
    static {
        // Set in a static initializer so it is present before any task is created.
        System.setProperty("install4j.testBuildToolTask", "true");
    }

    // loaded from target/classes, the task's installation is target
    private static final Path COMPILER = Path.of("target/bin/install4jc");
    private static final Path STAND_IN = Path.of("stubs/install4jc");

    private static String execute(String version, String projectFile) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(output, true);
        Project project = new Project();
        project.init();
        DefaultLogger logger = new DefaultLogger();
        logger.setOutputPrintStream(printStream);
        logger.setErrorPrintStream(printStream);
        logger.setMessageOutputLevel(Project.MSG_INFO);
        project.addBuildListener(logger);
        Install4jTask task = new Install4jTask();
        task.setProject(project);
        task.init();
        task.setVersion(version);
        task.setProjectFile(new File(projectFile));
        // An empty value is added alongside -Xmx256m, yet the first test expects only -J-Xmx256m
        // on the command line.
        for (String value : new String[] {"-Xmx256m", ""}) {
            BaseTask.VmParameter vmParameter = new BaseTask.VmParameter();
            vmParameter.setValue(value);
            task.addConfiguredVmParameter(vmParameter);
        }
        // Output printed to System.out during execute lands in the same buffer; finally restores
        // it even when execute throws.
        PrintStream systemOut = System.out;
        System.setOut(printStream);
        try {
            task.execute();
        } finally {
            System.setOut(systemOut);
        }
        return output.toString();
    }

    @Test
    public void runsCompilerOfItsInstallation() throws Exception {
        Files.createDirectories(COMPILER.getParent());
        // COPY_ATTRIBUTES keeps the source file's attributes, such as its executable permission.
        Files.copy(STAND_IN, COMPILER, REPLACE_EXISTING, COPY_ATTRIBUTES);
        String output = execute(null, "pom.xml");
        // With a null version, the command uses the installation under target, resolved to its
        // canonical path.
        assertTrue(output, output.startsWith("Command: " + new File("target").getCanonicalPath() + "/bin/install4jc -J-Xmx256m pom.xml"));
        assertTrue(output, output.contains("argument: pom.xml"));
        // A nonexistent project file makes the compiler exit with 1, which the task reports as a
        // BuildException.
        BuildException e = assertThrows(BuildException.class, () -> execute(null, "missing.install4j"));
        assertTrue(e.getMessage(), e.getMessage().endsWith("return code 1"));
    }

    @Test
    public void provisionsDownloadedInstallationOnce() throws Exception {
        // Without target/bin/install4jc, the task must provision instead.
        Files.deleteIfExists(COMPILER);
        Path distDir = Files.createTempDirectory("dist");
        // install4j.distDir points the cache at a fresh temporary directory, so the first 1.0 run
        // has to download.
        System.setProperty("install4j.distDir", distDir.toString());
        BuildException e = assertThrows(BuildException.class, () -> execute(null, "pom.xml"));
        assertTrue(e.getMessage(), e.getMessage().contains("version attribute"));
        // The version is checked before the download URL, so each missing setting yields its own
        // message.
        e = assertThrows(BuildException.class, () -> execute("1.0", "pom.xml"));
        assertTrue(e.getMessage(), e.getMessage().contains("install4j.downloadUrl"));

        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("target/1.0.zip"))) {
            zip.putNextEntry(new ZipEntry("bin/install4jc"));
            // The zip entry carries no permission bits; provision marks entries under bin/
            // executable.
            Files.copy(STAND_IN, zip);
        }
        // file:target plus /1.0.zip resolves to the archive just written.
        System.setProperty("install4j.downloadUrl", "file:target");
        String output = execute("1.0", "pom.xml");
        assertTrue(output, output.contains("Downloading"));
        assertTrue(output, output.contains("version 1.0 in " + distDir.resolve("1.0")));
        assertTrue(output, output.contains("argument: pom.xml"));
        // The second run finds bin/install4jc in the cache and skips the download.
        output = execute("1.0", "pom.xml");
        assertFalse(output, output.contains("Downloading"));
    }
}
