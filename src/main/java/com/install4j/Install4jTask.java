/*
 * Ant task that runs the install4j command-line compiler on a project file, passing the inherited
 * installation directory and VM parameters along with the version and project file from its
 * setters into one BaseTaskConfig.
 */
package com.install4j;

import com.install4j.buildtools.BaseTaskConfig;

import java.io.File;

import org.apache.tools.ant.BuildException;

public class Install4jTask extends BaseTask {
    private File projectFile;
    private String version;

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    protected String getApplicationName() {
        return "install4j";
    }

    @Override
    public void execute() throws BuildException {
        // The setters must run before execute, and version is only read when the installation
        // directory passed here is null.
        runExecutable(new BaseTaskConfig(getInstallDir(), getVmParameters(), version, projectFile));
    }
}
