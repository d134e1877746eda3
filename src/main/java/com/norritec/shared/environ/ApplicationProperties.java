package com.norritec.shared.environ;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The application's settings: a system property wins over the same name in spl.properties on the
 * class path.
 */
public final class ApplicationProperties {

    private static final String PROPERTIES_FILE = "spl.properties";
    private static final String NAMING_PREFIX = "java.naming.";

    /**
     * Loaded once, when the class initializes. A missing spl.properties leaves it empty; a read
     * failure makes class initialization fail.
     */
    private static final Properties FILE_PROPERTIES = load();

    private ApplicationProperties() {
        // Prevents instantiation
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = ApplicationProperties.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE)) {
            if (in != null) {
                properties.load(in);
            }
        }
        catch (IOException e) {
            throw new UncheckedIOException("Failed to read " + PROPERTIES_FILE, e);
        }
        return properties;
    }

    public static String getProperty(String name) {
        // The file value is only the default, so a system property of the same name wins. Null
        // when neither sets it.
        return System.getProperty(name, FILE_PROPERTIES.getProperty(name));
    }

    /**
     * The JNDI (java.naming.*) properties for reaching the service bean, or null when none is set.
     */
    public static Properties buildEJBClientProperties() {
        Properties ejbProperties = new Properties();
        // System properties come second, so they overwrite file entries of the same name.
        for (Properties source : new Properties[] { FILE_PROPERTIES, System.getProperties() }) {
            for (String name : source.stringPropertyNames()) {
                if (name.startsWith(NAMING_PREFIX)) {
                    ejbProperties.setProperty(name, source.getProperty(name));
                }
            }
        }
        return ejbProperties.isEmpty() ? null : ejbProperties;
    }

}
