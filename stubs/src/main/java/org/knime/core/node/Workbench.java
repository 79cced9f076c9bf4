/*
 * Stand-in for KNIME Analytics Platform: the host's part. It does what KNIME does with a node of the plug-ins of
 * this project, from the command line, and no more.
 */
package org.knime.core.node;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataType;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.data.def.IntCell;
import org.knime.core.data.def.StringCell;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs a node as KNIME Analytics Platform does:
 * <ul>
 * <li>no arguments: lists the node factories registered by every {@code plugin.xml} on the class path;</li>
 * <li>{@code run FACTORY NODEDIR [in1.csv ...] [key=value ...]}: configures the node with its saved settings and
 * the given ones, executes it on the input tables and prints its output tables;</li>
 * <li>{@code dialog FACTORY NODEDIR}: opens the node's dialog, whose OK saves its settings;</li>
 * <li>{@code view FACTORY NODEDIR}: opens the views of the node as its last run left it.</li>
 * </ul>
 */
public final class Workbench {

    private static final String SETTINGS_FILE = "settings.xml";

    private static final String INTERNAL_DIR = "internal";

    private Workbench() {
    }

    /**
     * @param args see the class comment
     * @throws Exception if the plug-ins can't be listed or the factory can't be created
     */
    public static void main(final String[] args) throws Exception {
        if (args.length == 0) {
            registeredNodes().forEach(System.out::println);
            return;
        }
        if (args.length < 3 || !List.of("run", "dialog", "view").contains(args[0])) {
            System.err.println("Usage: [run FACTORY NODEDIR [in1.csv ...] [key=value ...] | dialog FACTORY NODEDIR"
                    + " | view FACTORY NODEDIR]");
            System.exit(2);
        }
        @SuppressWarnings("unchecked")
        NodeFactory<NodeModel> factory = (NodeFactory<NodeModel>) Class
                .forName(args[1], true, Thread.currentThread().getContextClassLoader())
                .getDeclaredConstructor().newInstance();
        File nodeDir = new File(args[2]);
        try {
            if (args[0].equals("run")) {
                List<String> overrides = new ArrayList<>();
                List<BufferedDataTable> inData = new ArrayList<>();
                for (int i = 3; i < args.length; i++) {
                    if (args[i].contains("=")) {
                        overrides.add(args[i]);
                    } else {
                        inData.add(readCsv(new File(args[i])));
                    }
                }
                NodeModel model = createModel(factory, nodeDir, overrides.toArray(new String[0]));
                for (BufferedDataTable table : run(model, nodeDir, inData.toArray(new BufferedDataTable[0]))) {
                    writeCsv(table, System.out);
                }
            } else if (args[0].equals("dialog")) {
                openDialog(factory, nodeDir);
            } else {
                openViews(factory, nodeDir);
            }
        } catch (Exception e) {
            System.err.println("ERROR " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * @return the factory classes named by the {@code org.knime.workbench.repository.nodes} extensions of every
     *         {@code plugin.xml} on the class path
     * @throws Exception if a {@code plugin.xml} can't be read
     */
    public static List<String> registeredNodes() throws Exception {
        List<String> factories = new ArrayList<>();
        Enumeration<URL> plugins = Thread.currentThread().getContextClassLoader().getResources("plugin.xml");
        while (plugins.hasMoreElements()) {
            try (InputStream in = plugins.nextElement().openStream()) {
                NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("extension");
                for (int i = 0; i < extensions.getLength(); i++) {
                    Element extension = (Element) extensions.item(i);
                    if (extension.getAttribute("point").equals("org.knime.workbench.repository.nodes")) {
                        NodeList nodes = extension.getElementsByTagName("node");
                        for (int j = 0; j < nodes.getLength(); j++) {
                            factories.add(((Element) nodes.item(j)).getAttribute("factory-class"));
                        }
                    }
                }
            }
        }
        return factories;
    }

    /**
     * Creates a node's model and loads its settings: those saved in the node's directory, else the model's own,
     * changed by the given ones; they are validated, loaded into the model and saved to the node's directory.
     *
     * @param factory the node's factory
     * @param nodeDir the node's directory
     * @param overrides settings as {@code key=value}, the value in the type that the key has
     * @return the model
     * @throws IOException if the settings can't be read or written
     * @throws InvalidSettingsException if the settings are invalid
     */
    public static <T extends NodeModel> T createModel(final NodeFactory<T> factory, final File nodeDir,
            final String... overrides) throws IOException, InvalidSettingsException {
        T model = factory.createNodeModel();
        File file = new File(nodeDir, SETTINGS_FILE);
        NodeSettings settings = file.exists() ? NodeSettings.load(file) : settingsOf(model);
        for (String override : overrides) {
            int eq = override.indexOf('=');
            settings.set(override.substring(0, eq), override.substring(eq + 1));
        }
        loadSettings(model, settings, nodeDir);
        return model;
    }

    /**
     * Saves what a dialog shows as the node's settings, as the dialog's OK does.
     *
     * @param dialog the node's dialog
     * @param model the node's model, which validates and loads the settings
     * @param nodeDir the node's directory, where they are saved
     * @throws IOException if the settings can't be written
     * @throws InvalidSettingsException if the settings are invalid
     */
    public static void applyDialog(final NodeDialogPane dialog, final NodeModel model, final File nodeDir)
            throws IOException, InvalidSettingsException {
        NodeSettings settings = new NodeSettings();
        dialog.saveSettingsTo(settings);
        loadSettings(model, settings, nodeDir);
    }

    private static void loadSettings(final NodeModel model, final NodeSettings settings, final File nodeDir)
            throws IOException, InvalidSettingsException {
        model.validateSettings(settings);
        model.loadValidatedSettingsFrom(settings);
        nodeDir.mkdirs();
        settings.save(new File(nodeDir, SETTINGS_FILE));
    }

    /**
     * Configures and executes a node, writes its output tables to {@code out0.csv}, ... and its internals to
     * {@code internal} in the node's directory.
     *
     * @param model the node's model, with its settings loaded
     * @param nodeDir the node's directory
     * @param inData the input tables, one for each in-port
     * @return the output tables
     * @throws Exception if the node can't be configured or fails
     */
    public static BufferedDataTable[] run(final NodeModel model, final File nodeDir,
            final BufferedDataTable... inData) throws Exception {
        if (inData.length != model.getNrInPorts()) {
            throw new InvalidSettingsException("The node takes " + model.getNrInPorts() + " input table(s), not "
                    + inData.length + ".");
        }
        DataTableSpec[] inSpecs = new DataTableSpec[inData.length];
        for (int i = 0; i < inData.length; i++) {
            inSpecs[i] = inData[i].getDataTableSpec();
        }
        model.configure(inSpecs);
        BufferedDataTable[] outData = model.execute(inData, new ExecutionContext());
        for (int i = 0; i < outData.length; i++) {
            try (Writer out = new FileWriter(new File(nodeDir, "out" + i + ".csv"), StandardCharsets.UTF_8)) {
                writeCsv(outData[i], out);
            }
        }
        File internDir = new File(nodeDir, INTERNAL_DIR);
        internDir.mkdirs();
        model.saveInternals(internDir, new ExecutionMonitor());
        return outData;
    }

    /**
     * Reads a table from CSV: the header gives the column names; a column whose values are all integers holds
     * {@link IntCell}s, all numbers {@link DoubleCell}s, else {@link StringCell}s; the rows are keyed Row0, Row1, ...
     *
     * @param file the CSV file
     * @return the table
     * @throws IOException if the file can't be read
     */
    public static BufferedDataTable readCsv(final File file) throws IOException {
        try (CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).build()
                .parse(new FileReader(file, StandardCharsets.UTF_8))) {
            List<String> names = parser.getHeaderNames();
            List<CSVRecord> records = parser.getRecords();
            DataType[] types = { IntCell.TYPE, DoubleCell.TYPE, StringCell.TYPE };
            int[] kinds = new int[names.size()];
            DataColumnSpec[] columns = new DataColumnSpec[names.size()];
            for (int c = 0; c < columns.length; c++) {
                kinds[c] = records.isEmpty() ? 2 : 0;
                for (CSVRecord record : records) {
                    kinds[c] = Math.max(kinds[c], kind(record.get(c)));
                }
                columns[c] = new DataColumnSpecCreator(names.get(c), types[kinds[c]]).createSpec();
            }
            BufferedDataContainer container = new BufferedDataContainer(new DataTableSpec(columns));
            for (CSVRecord record : records) {
                DataCell[] cells = new DataCell[columns.length];
                for (int c = 0; c < cells.length; c++) {
                    String value = record.get(c);
                    cells[c] = kinds[c] == 0 ? new IntCell(Integer.parseInt(value))
                            : kinds[c] == 1 ? new DoubleCell(Double.parseDouble(value)) : new StringCell(value);
                }
                container.addRowToTable(new DefaultRow(RowKey.createRowKey(record.getRecordNumber() - 1), cells));
            }
            container.close();
            return container.getTable();
        }
    }

    /** @return 0 for an integer, 1 for another number, 2 for any other text */
    private static int kind(final String value) {
        try {
            Integer.parseInt(value);
            return 0;
        } catch (NumberFormatException e) {
            // not an integer
        }
        try {
            Double.parseDouble(value);
            return 1;
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /**
     * Writes a table as CSV: a header of its column names, then its rows.
     *
     * @param table the table
     * @param out where to write it
     * @throws IOException if it can't be written
     */
    public static void writeCsv(final BufferedDataTable table, final Appendable out) throws IOException {
        CSVPrinter printer = new CSVPrinter(out, CSVFormat.DEFAULT);
        for (DataColumnSpec column : table.getDataTableSpec()) {
            printer.print(column.getName());
        }
        printer.println();
        for (DataRow row : table) {
            for (DataCell cell : row) {
                printer.print(cell);
            }
            printer.println();
        }
        printer.flush();
    }

    /**
     * @param factory the node's factory
     * @param model the node's model
     * @return the node's dialog, showing the model's settings
     */
    public static <T extends NodeModel> NodeDialogPane createDialog(final NodeFactory<T> factory, final T model) {
        NodeDialogPane dialog = factory.createNodeDialogPane();
        dialog.loadSettingsFrom(settingsOf(model));
        return dialog;
    }

    /** @return the settings that the model holds now */
    private static NodeSettings settingsOf(final NodeModel model) {
        NodeSettings settings = new NodeSettings();
        model.saveSettingsTo(settings);
        return settings;
    }

    /**
     * Creates a node's model as a saved workflow is opened: with its settings and the internals of its last run.
     *
     * @param factory the node's factory
     * @param nodeDir the node's directory
     * @return the model
     * @throws Exception if the settings or the internals can't be loaded
     */
    public static <T extends NodeModel> T loadModel(final NodeFactory<T> factory, final File nodeDir)
            throws Exception {
        T model = createModel(factory, nodeDir);
        model.loadInternals(new File(nodeDir, INTERNAL_DIR), new ExecutionMonitor());
        return model;
    }

    private static <T extends NodeModel> void openDialog(final NodeFactory<T> factory, final File nodeDir)
            throws Exception {
        if (!factory.hasDialog()) {
            throw new InvalidSettingsException("The node has no dialog.");
        }
        T model = createModel(factory, nodeDir);
        NodeDialogPane dialog = createDialog(factory, model);
        JFrame frame = new JFrame(factory.getClass().getSimpleName());
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            try {
                applyDialog(dialog, model, nodeDir);
                frame.dispose();
            } catch (IOException | InvalidSettingsException ex) {
                JOptionPane.showMessageDialog(frame, ex.getMessage(), "Invalid settings", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> frame.dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        frame.add(dialog.getPanel(), BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        showAndWait(List.of(frame));
    }

    private static <T extends NodeModel> void openViews(final NodeFactory<T> factory, final File nodeDir)
            throws Exception {
        T model = loadModel(factory, nodeDir);
        List<JFrame> frames = new ArrayList<>();
        for (int i = 0; i < factory.getNrNodeViews(); i++) {
            NodeView<T> view = factory.createNodeView(i, model);
            JFrame frame = new JFrame(factory.getClass().getSimpleName() + " view " + i);
            if (view.getComponent() != null) {
                frame.add(view.getComponent());
            }
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(final WindowEvent e) {
                    view.onOpen();
                }

                @Override
                public void windowClosed(final WindowEvent e) {
                    view.onClose();
                }
            });
            frames.add(frame);
        }
        showAndWait(frames);
    }

    /** Shows the windows and waits until all are closed. */
    private static void showAndWait(final List<JFrame> frames) throws InterruptedException {
        CountDownLatch open = new CountDownLatch(frames.size());
        for (JFrame frame : frames) {
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(final WindowEvent e) {
                    open.countDown();
                }
            });
            frame.pack();
            frame.setVisible(true);
        }
        open.await();
    }
}
