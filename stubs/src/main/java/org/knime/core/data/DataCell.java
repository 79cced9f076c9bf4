/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * One value of a table; its text form is {@link #toString()}.
 */
public abstract class DataCell {
}
