/*
 * Builds the compiler's command line from task settings. createCommandLine uses installDir when it
 * is set; otherwise it asks the InstallationProvisioner for the given version and records a
 * message for getExtraLoggingOutput. That getter therefore returns non-null only after
 * createCommandLine has provisioned an installation.
 */
package com.install4j.buildtools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class BaseTaskConfig {
    private final File installDir;
    private final List<String> vmParameters;
    private final String version;
    private final File projectFile;
    private String extraLoggingOutput;

    public BaseTaskConfig(@Nullable File installDir, List<String> vmParameters, @Nullable String version, File projectFile) {
        this.installDir = installDir;
        this.vmParameters = vmParameters;
        this.version = version;
        this.projectFile = projectFile;
    }

    public List<String> createCommandLine(InstallationProvisioner installationProvisioner) throws InvalidConfigException {
        File executableDir = installDir;
        if (executableDir == null) {
            // provision throws InvalidConfigException when version is null, so a config with
            // neither installDir nor version fails here.
            executableDir = installationProvisioner.provision(version);
            extraLoggingOutput = "Using provisioned version " + version + " in " + executableDir;
        }
        List<String> commandLine = new ArrayList<>();
        commandLine.add(BuildToolHelper.getInstall4jExecutableFile(executableDir, "install4jc").getPath());
        for (String vmParameter : vmParameters) {
            // Each parameter gets a -J prefix, so -Xmx256m becomes -J-Xmx256m.
            commandLine.add("-J" + vmParameter);
        }
        // The project file always comes last, after every -J option.
        commandLine.add(projectFile.getPath());
        return commandLine;
    }

    @Nullable
    public String getExtraLoggingOutput() {
        return extraLoggingOutput;
    }
}
