/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A boolean setting.
 */
public class SettingsModelBoolean extends SettingsModel {

    private boolean m_value;

    /**
     * @param configName the key
     * @param defaultValue the value until another is set
     */
    public SettingsModelBoolean(final String configName, final boolean defaultValue) {
        super(configName);
        m_value = defaultValue;
    }

    /** @return the value */
    public boolean getBooleanValue() {
        return m_value;
    }

    /** @param value the new value */
    public void setBooleanValue(final boolean value) {
        if (value != m_value) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        settings.addBoolean(getConfigName(), m_value);
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        setBooleanValue(settings.getBoolean(getConfigName()));
    }
}
