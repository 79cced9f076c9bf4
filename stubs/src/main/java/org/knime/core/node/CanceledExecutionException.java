/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

/**
 * Thrown when the user cancels a node's work.
 */
public class CanceledExecutionException extends Exception {

    private static final long serialVersionUID = 1L;
}
