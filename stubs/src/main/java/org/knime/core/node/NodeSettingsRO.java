/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

/**
 * Settings to read. A missing key or a value of another type throws {@link InvalidSettingsException}.
 */
public interface NodeSettingsRO {

    String getString(String key) throws InvalidSettingsException;

    int getInt(String key) throws InvalidSettingsException;

    double getDouble(String key) throws InvalidSettingsException;

    boolean getBoolean(String key) throws InvalidSettingsException;
}
