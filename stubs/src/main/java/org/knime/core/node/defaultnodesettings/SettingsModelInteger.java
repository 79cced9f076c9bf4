/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * An integer setting.
 */
public class SettingsModelInteger extends SettingsModelNumber {

    private int m_value;

    /**
     * @param configName the key
     * @param defaultValue the value until another is set
     */
    public SettingsModelInteger(final String configName, final int defaultValue) {
        super(configName);
        m_value = defaultValue;
    }

    /** @return the value */
    public int getIntValue() {
        return m_value;
    }

    /** @param value the new value */
    public void setIntValue(final int value) {
        if (value != m_value) {
            m_value = value;
            notifyChangeListeners();
        }
    }

    /**
     * @param value a value to set
     * @throws InvalidSettingsException if this setting does not take it
     */
    protected void checkValue(final int value) throws InvalidSettingsException {
    }

    @Override
    public Number getNumberValue() {
        return m_value;
    }

    @Override
    public void setNumberValueString(final String text) throws InvalidSettingsException {
        int value;
        try {
            value = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new InvalidSettingsException("\"" + text + "\" is not an integer (" + getConfigName() + ").");
        }
        checkValue(value);
        setIntValue(value);
    }

    @Override
    public void saveSettingsTo(final NodeSettingsWO settings) {
        settings.addInt(getConfigName(), m_value);
    }

    @Override
    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        int value = settings.getInt(getConfigName());
        checkValue(value);
        setIntValue(value);
    }
}
