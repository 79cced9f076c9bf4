/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * A cell whose value can be read as a double.
 */
public interface DoubleValue {

    /** @return the value as a double */
    double getDoubleValue();
}
