/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

/**
 * Thrown when settings are missing or invalid, or a node can't be configured with them.
 */
public class InvalidSettingsException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what is wrong
     */
    public InvalidSettingsException(final String message) {
        super(message);
    }

    /**
     * @param message what is wrong
     * @param cause the cause
     */
    public InvalidSettingsException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
