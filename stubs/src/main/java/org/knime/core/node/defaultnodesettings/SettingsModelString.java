/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import java.util.Objects;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A string setting.
 */
public class SettingsModelString extends SettingsModel {

    private String m_value;

    /**
     * @param configName the key
     * @param defaultValue the value until another is set
     */
    public SettingsModelString(final String configName, final String defaultValue) {
        super(configName);
        m_value = defaultValue;
    }

    /** @return the value */
    public String getStringValue() {
        return m_value;
    }

    /** @param value the new value */
    public void setStringValue(final String value) {
        if (!Objects.equals(value, m_value)) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        settings.addString(getConfigName(), m_value);
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        setStringValue(settings.getString(getConfigName()));
    }
}
