/*
 * Resolves a named executable under an installation's bin directory, adding .exe on Windows, as in
 * bin/install4jc.exe.
 */
package com.install4j.buildtools;

import com.install4j.buildtools.shadowed.ejt.util.CommonPlatformUtil;

import java.io.File;

public class BuildToolHelper {
    public static File getInstall4jExecutableFile(File installDir, String name) {
        return new File(installDir, "bin/" + name + (CommonPlatformUtil.isWindows() ? ".exe" : ""));
    }
}
