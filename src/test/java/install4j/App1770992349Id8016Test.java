/*
 * Runs App1770992349Id8016.main with System.out captured. It checks that the printed text includes
 * the id, launcher settings, executable path and passed arguments.
 */
package install4j;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class App1770992349Id8016Test {
    @Test
    public void startsRuntimeWithSettingsAndArgs() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream systemOut = System.out;
        System.setOut(new PrintStream(output, true));
        App1770992349Id8016.main(new String[] {"--alpha", "beta"});
        System.setOut(systemOut);
        String text = output.toString();
        // Each check uses contains, so line order and extra output do not affect the result.
        for (String line : new String[] {"id aebfb3d8", "launcherId=8016", "swt=false", "executablePath=.install4j/bgupdater", "args: --alpha beta"}) {
            assertTrue(text, text.contains(line));
        }
    }
}
