package com.install4j.runtime.launcher;

import java.util.Properties;
import java.util.TreeMap;

/** Stand-in for the runtime's launcher, a host program: it prints what it is asked to start. */
public class UnixLauncher {
    public static void start(String className, String mode, String id, Properties properties, String[] args) {
        System.out.println("Starting " + className + ", mode " + mode + ", id " + id);
        System.out.println("install4j.launcherId=" + System.getProperty("install4j.launcherId"));
        System.out.println("install4j.swt=" + System.getProperty("install4j.swt"));
        new TreeMap<>(properties).forEach((key, value) -> System.out.println(key + "=" + value));
        System.out.println("args: " + String.join(" ", args));
    }
}
