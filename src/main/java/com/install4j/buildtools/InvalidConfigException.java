/*
 * Checked error for unusable settings or a failed installation download.
 */
package com.install4j.buildtools;

public class InvalidConfigException extends Exception {
    public InvalidConfigException(String message) {
        super(message);
    }
}
