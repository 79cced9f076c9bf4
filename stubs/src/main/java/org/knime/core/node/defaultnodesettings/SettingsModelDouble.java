/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A double setting.
 */
public class SettingsModelDouble extends SettingsModelNumber {

    private double m_value;

    /**
     * @param configName the key
     * @param defaultValue the value until another is set
     */
    public SettingsModelDouble(final String configName, final double defaultValue) {
        super(configName);
        m_value = defaultValue;
    }

    /** @return the value */
    public double getDoubleValue() {
        return m_value;
    }

    /** @param value the new value */
    public void setDoubleValue(final double value) {
        if (value != m_value) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    @Override
    public Number getNumberValue() {
        return m_value;
    }

    @Override
    public void setNumberValueString(final String text) throws InvalidSettingsException {
        try {
            setDoubleValue(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            throw new InvalidSettingsException("\"" + text + "\" is not a number (" + getConfigName() + ").");
        }
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        settings.addDouble(getConfigName(), m_value);
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        setDoubleValue(settings.getDouble(getConfigName()));
    }
}
