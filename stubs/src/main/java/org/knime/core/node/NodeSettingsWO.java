/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

/**
 * Settings to write.
 */
public interface NodeSettingsWO {

    void addString(String key, String value);

    void addInt(String key, int value);

    void addDouble(String key, double value);

    void addBoolean(String key, boolean value);
}
