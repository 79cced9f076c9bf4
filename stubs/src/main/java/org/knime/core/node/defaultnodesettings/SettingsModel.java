/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * One setting of a node under its key: it saves, validates and loads its value, and tells its listeners when
 * the value or its enabled state changes.
 */
public abstract class SettingsModel implements Cloneable {

    private final String m_configName;

    /**
     * Only the value is written, whereas KNIME's models also save their enabled state under a
     * separate key.
     */
    private boolean m_enabled = true;

    private List<ChangeListener> m_listeners = new ArrayList<>();

    /**
     * @param configName the key of the setting
     */
    protected SettingsModel(final String configName) {
        m_configName = configName;
    }

    /** @return the key of the setting */
    protected String getConfigName() {
        return m_configName;
    }

    /** @param settings the settings to write the value to */
    public abstract void saveSettingsTo(NodeSettingsWO settings);

    /**
     * @param settings the settings to take the value from
     * @throws InvalidSettingsException if the value is missing or invalid
     */
    public abstract void loadSettingsFrom(NodeSettingsRO settings) throws InvalidSettingsException;

    /**
     * @param settings the settings to check
     * @throws InvalidSettingsException if the value is missing or invalid
     */
    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        createCloneWithValidatedValue(settings);
    }

    /**
     * @param settings the settings to take the value from
     * @return a copy of this model, without listeners, holding the value from the settings
     * @throws InvalidSettingsException if the value is missing or invalid
     */
    public SettingsModel createCloneWithValidatedValue(final NodeSettingsRO settings)
            throws InvalidSettingsException {
        SettingsModel clone;
        try {
            clone = (SettingsModel) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        clone.m_listeners = new ArrayList<>();
        clone.loadSettingsFrom(settings);
        return clone;
    }

    /** @param enabled whether the setting can be edited */
    public void setEnabled(final boolean enabled) {
        if (enabled != m_enabled) {
            m_enabled = enabled;
            notifyChangeListeners();
        }
    }

    /** @return whether the setting can be edited */
    public boolean isEnabled() {
        return m_enabled;
    }

    /** @param listener told when the value or the enabled state changes */
    public void addChangeListener(final ChangeListener listener) {
        m_listeners.add(listener);
    }

    /** Tells the listeners that the model has changed. */
    protected void notifyChangeListeners() {
        for (ChangeListener listener : m_listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
