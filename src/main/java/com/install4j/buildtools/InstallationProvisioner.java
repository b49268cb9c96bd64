/*
 * Downloads and caches installations by version. provision first looks in a per-version directory
 * under the subclass's cache directory and reuses it if it holds install4jc. Otherwise it fetches
 * <downloadUrl>/<version>.zip and unpacks it there. Subclasses supply the cache location and both
 * log levels, and configuration and download errors surface as InvalidConfigException.
 */
package com.install4j.buildtools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.Nullable;

public abstract class InstallationProvisioner {
    protected abstract File getCacheDirectory();

    protected abstract void log(String message);

    protected abstract void logVerbose(String message);

    public File provision(@Nullable String version) throws InvalidConfigException {
        if (version == null) {
            throw new InvalidConfigException("Set the version attribute to provision an installation");
        }
        File installDir = new File(getCacheDirectory(), version);
        // An installation counts as cached once its install4jc executable exists; nothing else in
        // the directory is checked.
        if (BuildToolHelper.getInstall4jExecutableFile(installDir, "install4jc").exists()) {
            logVerbose("Using cached installation in " + installDir);
            return installDir;
        }
        String downloadUrl = System.getProperty("install4j.downloadUrl");
        if (downloadUrl == null) {
            throw new InvalidConfigException("Set the system property install4j.downloadUrl to download version " + version);
        }
        // For example, downloadUrl file:target and version 1.0 give file:target/1.0.zip.
        String zipUrl = downloadUrl + "/" + version + ".zip";
        log("Downloading " + zipUrl + " to " + installDir);
        try (ZipInputStream zipInputStream = new ZipInputStream(new URL(zipUrl).openStream())) {
            for (ZipEntry entry; (entry = zipInputStream.getNextEntry()) != null; ) {
                File file = new File(installDir, entry.getName());
                // Parents are created for every entry, so archives without explicit directory
                // entries still unpack.
                file.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    // Existing files are overwritten, so unpacking over an earlier partial
                    // directory proceeds.
                    Files.copy(zipInputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    // zip keeps no mode bits
                    file.setExecutable(entry.getName().startsWith("bin/"));
                }
            }
        } catch (IOException e) {
            // The IOException is folded into the message text rather than kept as a cause.
            throw new InvalidConfigException("Cannot download " + zipUrl + ": " + e);
        }
        return installDir;
    }
}
