/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;

/**
 * An integer setting that takes values between a lower and an upper bound, both included.
 */
public class SettingsModelIntegerBounded extends SettingsModelInteger {

    private final int m_minValue;

    private final int m_maxValue;

    /**
     * @param configName the key
     * @param defaultValue the value until another is set
     * @param minValue the lowest value
     * @param maxValue the highest value
     */
    public SettingsModelIntegerBounded(final String configName, final int defaultValue, final int minValue,
            final int maxValue) {
        super(configName, defaultValue);
        m_minValue = minValue;
        m_maxValue = maxValue;
    }

    @Override
    protected void checkValue(final int value) throws InvalidSettingsException {
        if (value < m_minValue || value > m_maxValue) {
            throw new InvalidSettingsException("The value of \"" + getConfigName() + "\" must lie between "
                    + m_minValue + " and " + m_maxValue + ", not " + value + ".");
        }
    }
}
