/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

/**
 * Watches the progress of a node's work.
 */
public class ExecutionMonitor {
}
