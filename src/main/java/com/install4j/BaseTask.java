/*
 * Ant task base that finds an install4j installation next to its own jar, collects nested VM
 * parameters and runs a command line built by a subclass's config. init resolves the installation
 * directory, which subclasses read through getInstallDir and getVmParameters when building a
 * BaseTaskConfig. runExecutable hands that config an InstallationProvisioner whose downloads go to
 * a per-user cache directory and whose messages go to the Ant log. When the
 * install4j.testBuildToolTask system property is true, the command is printed to standard output
 * before it runs.
 */
package com.install4j;

import com.install4j.buildtools.BaseTaskConfig;
import com.install4j.buildtools.BuildToolHelper;
import com.install4j.buildtools.InstallationProvisioner;
import com.install4j.buildtools.InvalidConfigException;
import com.install4j.buildtools.shadowed.ejt.util.CommonPlatformUtil;
import com.install4j.buildtools.shadowed.ejt.util.LoadingDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Execute;
import org.jetbrains.annotations.Nullable;

public abstract class BaseTask extends Task {
    /**
     * Read once when the class loads, so setting the system property later has no effect.
     */
    public static final boolean TEST_TASK = Boolean.getBoolean("install4j.testBuildToolTask");

    public static class VmParameter {
        private String value;

        public void setValue(String value) {
            this.value = value;
        }
    }

    protected abstract String getApplicationName();

    /**
     * Null unless init found an install4jc executable in the parent of the loading base directory.
     */
    private File installDir;
    private List<VmParameter> vmParameters = new ArrayList<>();

    @Override
    public void init() throws BuildException {
        super.init();

        File baseDir = LoadingDescriptor.getInstance(getClass()).getBaseDir();
        if (baseDir == null) {
            throw new BuildException("Cannot find " + getApplicationName() + " installation directory");
        }
        try {
            // The candidate installation is the canonical parent of the base directory; if
            // install4jc is missing there, installDir stays null instead of the build failing.
            File antJarParentDir = new File(baseDir, "..").getCanonicalFile();
            if (BuildToolHelper.getInstall4jExecutableFile(antJarParentDir, "install4jc").exists()) {
                installDir = antJarParentDir;
            }
        } catch (IOException e) {
            // getCanonicalFile's checked IOException is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public void addConfiguredVmParameter(VmParameter vmParameter) {
        vmParameters.add(vmParameter);
    }

    /**
     * Nested elements with a null or empty value are dropped, and the rest keep the order in which
     * they were added.
     */
    protected List<String> getVmParameters() {
        List<String> strings = new ArrayList<>();
        for (VmParameter vmParameter : vmParameters) {
            String value = vmParameter.value;
            if (value != null && !value.isEmpty()) {
                strings.add(value);
            }
        }
        return strings;
    }

    @Nullable
    protected File getInstallDir() {
        return installDir;
    }

    protected void runExecutable(BaseTaskConfig config) throws BuildException {
        try {
            InstallationProvisioner installationProvisioner = new InstallationProvisioner() {
                @Override
                protected File getCacheDirectory() {
                    // The install4j.distDir property replaces the cache location entirely;
                    // otherwise downloads go to .install4jDist under the platform caches
                    // directory.
                    String externalDistDir = System.getProperty("install4j.distDir");
                    if (externalDistDir != null) {
                        return new File(externalDistDir);
                    } else {
                        return new File(BaseTask.getCachesDir(), ".install4jDist");
                    }
                }

                @Override
                protected void log(String message) {
                    BaseTask.this.log(message, Project.MSG_INFO);
                }

                @Override
                protected void logVerbose(String message) {
                    BaseTask.this.log(message, Project.MSG_VERBOSE);
                }
            };
            // An InvalidConfigException from here is turned into a BuildException below, so Ant
            // reports it as a build failure.
            List<String> commandLine = config.createCommandLine(installationProvisioner);

            if (TEST_TASK) {
                System.out.print("Command:");
                for (String argument : commandLine) {
                    System.out.print(' ');
                    System.out.print(argument);
                }
                System.out.println();
                String extraLoggingOutput = config.getExtraLoggingOutput();
                if (extraLoggingOutput != null) {
                    System.out.println(extraLoggingOutput);
                }
            }

            // Ant's Execute.runCommand writes the command's output to the project log and throws
            // BuildException if the command exits unsuccessfully.
            Execute.runCommand(this, commandLine.toArray(new String[0]));
        } catch (InvalidConfigException e) {
            throw new BuildException(e);
        }
    }

    /**
     * Null input gives null; the delimiter is quoted so it matches literally, e.g. "a.b" with "."
     * gives [a, b], String.split drops trailing empty strings, and the list is fixed-size.
     */
    protected List<String> split(@Nullable String string, String delimiter) {
        if (string == null) {
            return null;
        }

        return Arrays.asList(string.split(Pattern.quote(delimiter)));
    }

    private static File getCachesDir() {
        // Windows prefers LOCALAPPDATA and falls back to AppData\Local under user.home; macOS uses
        // Library/Caches under user.home.
        if (CommonPlatformUtil.isWindows()) {
            String localAppDataDir = System.getenv("LOCALAPPDATA");
            if (localAppDataDir != null) {
                return new File(localAppDataDir);
            } else {
                return new File(System.getProperty("user.home"), "AppData\\Local");
            }
        } else if (CommonPlatformUtil.isMacOS()) {
            return new File(System.getProperty("user.home"), "Library/Caches");
        } else {
            String cacheHomeDir = System.getenv("XDG_CACHE_HOME");
            // An empty XDG_CACHE_HOME counts as unset, so ~/.cache is used instead.
            if (cacheHomeDir != null && !cacheHomeDir.isEmpty()) {
                return new File(cacheHomeDir);
            } else {
                return new File(System.getProperty("user.home"), ".cache");
            }
        }
    }
}
