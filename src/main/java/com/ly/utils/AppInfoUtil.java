/*
 * Loads the settings lazily under the class lock and hands every caller the same Properties
 * object. getPropertyInt falls back to the default when a value cannot be read as a number.
 */
package com.ly.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read once from ly_config.properties on the classpath.
 */
public class AppInfoUtil {
    private static Properties properties;

    public static synchronized Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = AppInfoUtil.class.getClassLoader().getResourceAsStream("ly_config.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return properties;
    }

    public static int getPropertyInt(String name, int defaultValue) {
        try {
            // A missing key passes null to Integer.parseInt, which throws NumberFormatException,
            // so "x=12" gives 12 while an absent "x" or "x=abc" gives defaultValue.
            return Integer.parseInt(getProperties().getProperty(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
