/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;

/**
 * A numeric setting, as the number components of a dialog edit it.
 */
public abstract class SettingsModelNumber extends SettingsModel {

    /**
     * @param configName the key
     */
    protected SettingsModelNumber(final String configName) {
        super(configName);
    }

    /** @return the value */
    public abstract Number getNumberValue();

    /**
     * @param text the new value as text
     * @throws InvalidSettingsException if the text is no valid value
     */
    public abstract void setNumberValueString(String text) throws InvalidSettingsException;
}
