/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings of a node: typed values by key, saved to and loaded from a file.
 */
public class NodeSettings implements NodeSettingsRO, NodeSettingsWO {

    private final Map<String, Object> m_values = new LinkedHashMap<>();

    @Override
    public void addString(final String key, final String value) {
        m_values.put(key, value);
    }

    @Override
    public void addInt(final String key, final int value) {
        m_values.put(key, value);
    }

    @Override
    public void addDouble(final String key, final double value) {
        m_values.put(key, value);
    }

    @Override
    public void addBoolean(final String key, final boolean value) {
        m_values.put(key, value);
    }

    @Override
    public String getString(final String key) throws InvalidSettingsException {
        return get(key, String.class);
    }

    @Override
    public int getInt(final String key) throws InvalidSettingsException {
        return get(key, Integer.class);
    }

    @Override
    public double getDouble(final String key) throws InvalidSettingsException {
        return get(key, Double.class);
    }

    @Override
    public boolean getBoolean(final String key) throws InvalidSettingsException {
        return get(key, Boolean.class);
    }

    private <V> V get(final String key, final Class<V> type) throws InvalidSettingsException {
        Object value = m_values.get(key);
        if (value == null) {
            throw new InvalidSettingsException("Setting \"" + key + "\" is missing.");
        }
        if (!type.isInstance(value)) {
            throw new InvalidSettingsException("Setting \"" + key + "\" is not of type " + type.getSimpleName() + ".");
        }
        return type.cast(value);
    }

    /**
     * Sets a value from its text, in the type that the key already has (a string for a new key).
     *
     * @param key the key
     * @param text the value as text
     * @throws InvalidSettingsException if the text is no value of that type
     */
    public void set(final String key, final String text) throws InvalidSettingsException {
        Object old = m_values.get(key);
        m_values.put(key, parse(key, old == null ? "String" : old.getClass().getSimpleName(), text));
    }

    private static Object parse(final String key, final String type, final String text)
            throws InvalidSettingsException {
        try {
            switch (type) {
            case "Integer":
                return Integer.valueOf(text);
            case "Double":
                return Double.valueOf(text);
            case "Boolean":
                if (text.equals("true") || text.equals("false")) {
                    return Boolean.valueOf(text);
                }
                break;
            case "String":
                return text;
            default:
                break;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new InvalidSettingsException("Setting \"" + key + "\" takes a value of type " + type + ", not \""
                + text + "\".");
    }

    /**
     * @param file the file to write the settings to
     * @throws IOException if it can't be written
     */
    public void save(final File file) throws IOException {
        Properties properties = new Properties();
        for (Map.Entry<String, Object> e : m_values.entrySet()) {
            properties.setProperty(e.getKey(), e.getValue().getClass().getSimpleName() + ":" + e.getValue());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.storeToXML(out, "node settings");
        }
    }

    /**
     * @param file a file written by {@link #save(File)}
     * @return the settings it holds
     * @throws IOException if it can't be read
     * @throws InvalidSettingsException if a value does not match its type
     */
    public static NodeSettings load(final File file) throws IOException, InvalidSettingsException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.loadFromXML(in);
        }
        NodeSettings settings = new NodeSettings();
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key);
            int colon = value.indexOf(':');
            settings.m_values.put(key, parse(key, value.substring(0, colon), value.substring(colon + 1)));
        }
        return settings;
    }
}
