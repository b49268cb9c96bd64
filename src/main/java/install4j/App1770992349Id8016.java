/*
 * Entry point that sets two system properties, then hands control to the install4j Unix launcher
 * together with a fixed settings table and the command-line arguments.
 */
package install4j;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Properties;

public final class App1770992349Id8016 {
    private App1770992349Id8016() {
    }

    public static void main(String[] args) {
        // Both properties are set before UnixLauncher.start, so the runtime can read them as it
        // starts; this id matches the class name's numeric suffix.
        System.setProperty("install4j.launcherId", "8016");
        System.setProperty("install4j.swt", "false");
        UnixLauncher.start("com.install4j.runtime.installer.Application", "launch", "aebfb3d8", getProperties(), args);
    }

    // Launcher settings handed to the install4j runtime, keyed by its numeric option ids.
    private static Properties getProperties() {
        Properties p = new Properties();
        p.setProperty("10005", "0");
        p.setProperty("10011", "1");
        p.setProperty("102", "0");
        p.setProperty("104", "0");
        p.setProperty("106", "1");
        p.setProperty("125", "1");
        p.setProperty("148", "0");
        p.setProperty("158", "0");
        p.setProperty("162", "1");
        p.setProperty("164", "1");
        p.setProperty("169", "0");
        // The only entry keyed by name rather than number; it gives a relative executable path.
        p.setProperty("executablePath", ".install4j/bgupdater");
        return p;
    }
}
