/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

/**
 * Writes a node's messages, with their level, to standard error.
 */
public final class NodeLogger {

    private final String m_name;

    private NodeLogger(final String name) {
        m_name = name;
    }

    /**
     * @param c the class that logs
     * @return a logger named after that class
     */
    public static NodeLogger getLogger(final Class<?> c) {
        return new NodeLogger(c.getSimpleName());
    }

    /** @param message the message */
    public void debug(final Object message) {
        log("DEBUG", message, null);
    }

    /** @param message the message */
    public void info(final Object message) {
        log("INFO", message, null);
    }

    /**
     * @param message the message
     * @param cause the exception behind it
     */
    public void warn(final Object message, final Throwable cause) {
        log("WARN", message, cause);
    }

    /** @param message the message */
    public void error(final Object message) {
        log("ERROR", message, null);
    }

    private void log(final String level, final Object message, final Throwable cause) {
        System.err.println(level + " " + m_name + " : " + message + (cause == null ? "" : " (" + cause + ")"));
    }
}
