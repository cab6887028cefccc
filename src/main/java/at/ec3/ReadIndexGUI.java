/*
 * Swing front end with two tabs. The first builds an index by passing command-line style arguments
 * to FileIndexer.main. The second loads per-term statistics through ReadIndex into a sortable
 * JTable so the terms can be pruned. Mytablemodel keeps the rows as RowTermInformation objects and
 * reads its filter settings straight from the frame's widgets. The frame's handlers call a model
 * operation, refresh the counters with update_information, then call fireTableDataChanged. Terms
 * are marked by length and df ranges, stop word lists, a regular expression or the right-click
 * popup, then removed or merged, and written out: unmarked ones as a model through
 * ReadIndex.writeIndex, marked ones to a file through WriteFiles.
 */
package at.ec3;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

import org.apache.lucene.analysis.WordlistLoader;
import org.apache.lucene.index.IndexReader;

/**
 * Every widget is a field because Mytablemodel and PopupListener reach into them through their
 * owner reference. The constructor must create each field before jbInit adds it to a layout or
 * wires a listener to it.
 */
public class ReadIndexGUI extends JFrame {
    private static final long serialVersionUID = 1L;

    /*
     * Anfang Attribute
     */

    private JTable table;
    /**
     * Sorting wrapper between tablemodel and the JTable. The table reads its rows through it, and
     * setTableHeader in jbInit hands header clicks to it.
     */
    private TableSorter sorter;
    /**
     * Created in jbInit. It supplies the loaded term rows, the document count shown in the
     * information panel and the settings restored by initial_settings, and it writes the model in
     * save_actionPerformed.
     */
    private ReadIndex ri;
    private JTabbedPane tabbedPane;
    private JPanel createIndex;
    private BorderLayout create_borderLayout;
    private JPanel panel_south;
    private JPanel panel_center;
    private JPanel readIndex;
    private BorderLayout read_borderLayout;
    private JPanel read_panel_south;
    private JPanel read_panel_center;
    private JPanel table_jPanel;
    private GridLayout table_gridLayout;
    private BorderLayout read_cent_borderLayout;
    private JLabel jLabel_title;
    private BorderLayout main_borderLayout;
    private transient ArrayList windowListeners;
    private JPanel read_panel_north_help;
    private JPanel read_panel_north;
    private GridBagLayout read_north_gridBagLayout;
    private JLabel jLabel_index;
    private JTextField jTextField_index_dir;
    private JButton read_get_dir_index;
    private JPanel create_panel_north_help;
    private JPanel create_panel_north;
    private GridBagLayout create_north_gridBagLayout;
    private JLabel jLabel_create_root;
    private JTextField jTextField_create_root;
    private JLabel jLabel_create_extensions;
    private JLabel jLabel_create_index;
    private JTextField jTextField_create_index;
    private JCheckBox JCheckBox_html;
    private JCheckBox JCheckBox_htm;
    private JCheckBox JCheckBox_txt;
    private JButton create_save;
    /**
     * The single data model, created in the constructor before jbInit wraps it in sorter. Every
     * handler and both popup actions work on this one instance.
     */
    private Mytablemodel tablemodel;
    private JPopupMenu popup;
    private JPanel read_panel_south_save;
    private JPanel read_panel_south_par;
    private JPanel panel_par_grid;
    private GridBagLayout gridBagLayout_par;
    private JPanel panel_save_grid;
    private GridBagLayout gridBagLayout_save;

    private JLabel jLabel_model_dir;
    private JTextField jTextField_model_dir;
    private JButton read_get_dir_model;
    private JLabel jLabel_model;
    private JTextField jTextField_model;
    private JLabel jLabel_term_min;
    private JTextField jTextField_length_min;
    private JLabel jLabel_term_max;
    private JTextField jTextField_length_max;
    private JLabel jLabel_df_min;
    private JTextField jTextField_df_min;
    private JLabel jLabel_df_max;
    private JTextField jTextField_df_max;
    private JLabel jLabel_stopp;
    /**
     * The English and German boxes are read by Mytablemodel.update to apply the bundled stop word
     * resources, and by Mytablemodel.load to pass their state as "true" or "false" strings to
     * ReadIndex.getData.
     */
    private JCheckBox JCheckBox_eng;
    private JCheckBox JCheckBox_de;
    private BorderLayout read_south_borderLayout;
    private JPanel jPanel1;
    private JButton load;
    private JPanel panel_help_own_stopp;
    /**
     * Together with jTextArea_stop_word_own, this decides whether the listed stop word files are
     * applied in update. It is checked automatically when files are chosen or when
     * initial_settings finds stop word files in ri.
     */
    private JCheckBox JCheckBox_own;
    private JButton read_get_file;
    private JButton save;
    private BorderLayout own_stopp_borderLayout;
    private JPanel empty_panel;
    private JPanel panel_help_buttons;
    private JButton apply;
    private JButton clear;
    private BorderLayout read_par_borderLayout;
    private JButton remove;
    private JPanel read_panel_south_info;
    private JPanel panel_info_grid;
    private GridBagLayout gridBagLayout_info;
    private JLabel jLabel_Terms_l;
    private JLabel jLabel_Terms_v;
    private JLabel jLabel_Doc_l;
    private JLabel jLabel_Doc_v;
    private JButton saveterms;
    private JLabel jLabel_marked_terms_l;
    private JLabel jLabel_marked_terms_v;
    private JCheckBox JCheckBox_pdf;
    private JButton create_open_index_dir;
    private JCheckBox JCheckBox_xls;
    private JCheckBox JCheckBox_doc;
    private JButton create_open_root_dir;
    private JLabel jLabel_remaining_terms_l;
    private JLabel jLabel_remaining_terms_v;
    /**
     * Text is compiled as a java.util.regex pattern and matched against whole terms in update.
     * When it is empty, that step is skipped.
     */
    private JTextField jTextField_regexp;
    private JLabel jLabel_regexp;
    /**
     * Holds one double-quoted file path per line. The area is not editable, so only
     * read_get_file_actionPerformed and initial_settings write it. update strips the quotes and
     * splits at the line breaks, and load sends the text with line breaks turned into spaces.
     */
    private JTextArea jTextArea_stop_word_own;
    private JPanel jPanel_TextArea;
    private GridLayout gridLayout1;
    private JLabel jLabel_termlength;
    private JLabel jLabel_df;
    private JPanel searchIndex;
    private BorderLayout search_borderLayout;
    private JPanel search_panel_center;
    private JPanel search_panel_south;
    private JPanel search_panel_north_help;
    private JPanel search_panel_north;
    private GridBagLayout search__north_gridBagLayout;
    private JLabel search_jLabel_search;
    private JTextField search_jTextField_search;
    private JButton search_go;
    private JPanel search_jPanel_TextArea;
    private JTextArea search_jTextArea_result;
    private JLabel jLabel_output_type;
    private JLabel jLabel_normalisation;
    /**
     * The three format buttons share format_group, so at most one is selected. SVM - sparse starts
     * selected, and save_actionPerformed turns the choice into the format string handed to
     * writeIndex.
     */
    private JRadioButton jRadioButton_out_svm_sparse;
    private JRadioButton jRadioButton_out_somlib;
    private JRadioButton jRadioButton_out_svm;
    private ButtonGroup format_group;
    private JPanel jPanel_norm;
    private JRadioButton jRadioButton_norm_yes;
    private JRadioButton jRadioButton_norm_no;
    private ButtonGroup norm_yes_no_group;

    /*
     * Ende Attribute
     */

    /*
     * Anfang Methoden
     */

    public static void main(String[] args) {
        // Creating the frame runs the whole setup in the constructor. The window-closing listener
        // installed in jbInit ends the JVM when this frame is closed.
        ReadIndexGUI inst = new ReadIndexGUI();
        inst.setVisible(true);
    }

    /**
     * constructor of ReadIndexGUI
     */
    public ReadIndexGUI() {
        // Failing to set the Metal look and feel is only printed, and construction goes on with
        // whatever look and feel is in effect.
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // components are created after the look and feel has been set
        tabbedPane = new JTabbedPane();
        createIndex = new JPanel();
        create_borderLayout = new BorderLayout();
        panel_south = new JPanel();
        panel_center = new JPanel();
        readIndex = new JPanel();
        read_borderLayout = new BorderLayout();
        read_panel_south = new JPanel();
        read_panel_center = new JPanel();
        table_jPanel = new JPanel();
        table_gridLayout = new GridLayout();
        read_cent_borderLayout = new BorderLayout();
        jLabel_title = new JLabel();
        main_borderLayout = new BorderLayout();
        windowListeners = new ArrayList(2);
        read_panel_north_help = new JPanel();
        read_panel_north = new JPanel();
        read_north_gridBagLayout = new GridBagLayout();
        jLabel_index = new JLabel();
        jTextField_index_dir = new JTextField();
        read_get_dir_index = new JButton();
        create_panel_north_help = new JPanel();
        create_panel_north = new JPanel();
        create_north_gridBagLayout = new GridBagLayout();
        jLabel_create_root = new JLabel();
        jTextField_create_root = new JTextField();
        jLabel_create_extensions = new JLabel();
        jLabel_create_index = new JLabel();
        jTextField_create_index = new JTextField();
        JCheckBox_html = new JCheckBox();
        JCheckBox_htm = new JCheckBox();
        JCheckBox_txt = new JCheckBox();
        create_save = new JButton();
        // The model receives this frame before the frame is fully built. It only stores the
        // reference here, and its methods that use owner.table need jbInit to have created the
        // table first.
        tablemodel = new Mytablemodel(this);
        read_panel_south_save = new JPanel();
        read_panel_south_par = new JPanel();
        panel_par_grid = new JPanel();
        gridBagLayout_par = new GridBagLayout();
        panel_save_grid = new JPanel();
        gridBagLayout_save = new GridBagLayout();
        jLabel_model_dir = new JLabel();
        jTextField_model_dir = new JTextField();
        read_get_dir_model = new JButton();
        jLabel_model = new JLabel();
        jTextField_model = new JTextField();
        jLabel_term_min = new JLabel();
        jTextField_length_min = new JTextField();
        jLabel_term_max = new JLabel();
        jTextField_length_max = new JTextField();
        jLabel_df_min = new JLabel();
        jTextField_df_min = new JTextField();
        jLabel_df_max = new JLabel();
        jTextField_df_max = new JTextField();
        jLabel_stopp = new JLabel();
        JCheckBox_eng = new JCheckBox();
        JCheckBox_de = new JCheckBox();
        read_south_borderLayout = new BorderLayout();
        jPanel1 = new JPanel();
        load = new JButton();
        panel_help_own_stopp = new JPanel();
        JCheckBox_own = new JCheckBox();
        read_get_file = new JButton();
        save = new JButton();
        own_stopp_borderLayout = new BorderLayout();
        empty_panel = new JPanel();
        panel_help_buttons = new JPanel();
        apply = new JButton();
        clear = new JButton();
        read_par_borderLayout = new BorderLayout();
        remove = new JButton();
        read_panel_south_info = new JPanel();
        panel_info_grid = new JPanel();
        gridBagLayout_info = new GridBagLayout();
        jLabel_Terms_l = new JLabel();
        jLabel_Terms_v = new JLabel();
        jLabel_Doc_l = new JLabel();
        jLabel_Doc_v = new JLabel();
        saveterms = new JButton();
        jLabel_marked_terms_l = new JLabel();
        jLabel_marked_terms_v = new JLabel();
        JCheckBox_pdf = new JCheckBox();
        create_open_index_dir = new JButton();
        JCheckBox_xls = new JCheckBox();
        JCheckBox_doc = new JCheckBox();
        create_open_root_dir = new JButton();
        jLabel_remaining_terms_l = new JLabel();
        jLabel_remaining_terms_v = new JLabel();
        jTextField_regexp = new JTextField();
        jLabel_regexp = new JLabel();
        jTextArea_stop_word_own = new JTextArea();
        jPanel_TextArea = new JPanel();
        gridLayout1 = new GridLayout();
        jLabel_termlength = new JLabel();
        jLabel_df = new JLabel();
        searchIndex = new JPanel();
        search_borderLayout = new BorderLayout();
        search_panel_center = new JPanel();
        search_panel_south = new JPanel();
        search_panel_north_help = new JPanel();
        search_panel_north = new JPanel();
        search__north_gridBagLayout = new GridBagLayout();
        search_jLabel_search = new JLabel();
        search_jTextField_search = new JTextField();
        search_go = new JButton();
        search_jPanel_TextArea = new JPanel();
        search_jTextArea_result = new JTextArea();
        jLabel_output_type = new JLabel();
        jLabel_normalisation = new JLabel();
        jRadioButton_out_svm_sparse = new JRadioButton();
        jRadioButton_out_somlib = new JRadioButton();
        jRadioButton_out_svm = new JRadioButton();
        format_group = new ButtonGroup();
        jPanel_norm = new JPanel();
        jRadioButton_norm_yes = new JRadioButton();
        jRadioButton_norm_no = new JRadioButton();
        norm_yes_no_group = new ButtonGroup();
        // Any exception while building the layout is printed and swallowed, so the frame can still
        // be shown with only part of its widgets placed.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // initialize GUI
    private void jbInit() throws Exception {
        // ri is created before anything that reads it. load, save_actionPerformed,
        // update_information and initial_settings all call methods on this instance.
        ri = new ReadIndex();
        this.setSize(new Dimension(1020, 760));
        this.setTitle("Termselectiontool");
        readIndex.setLayout(read_borderLayout);
        read_panel_center.setLayout(read_cent_borderLayout);
        table_gridLayout.setRows(1);
        table_gridLayout.setColumns(2);
        // The JTable shows the sorter rather than tablemodel. Code that goes through table, such
        // as getmarkedTerms and the popup actions, sees rows as the sorter presents them, while
        // tablemodel methods walk data in stored order.
        sorter = new TableSorter(tablemodel);
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        // Sets the initial sorting status of the term column, so the table opens sorted on the
        // term column.
        sorter.setSortingStatus(Mytablemodel.TERM_COL, 1);
        JScrollPane scrollPane = new JScrollPane(table);

        // The two create-tab path fields are read-only and are filled only through their Open
        // buttons, so the empty check in create_save_actionPerformed really means that no
        // directory was chosen yet.
        jTextField_create_root.setPreferredSize(new Dimension(300, 19));
        jTextField_create_root.setEditable(false);
        jTextField_create_index.setPreferredSize(new Dimension(300, 19));
        jTextField_create_index.setEditable(false);
        // The .html, .htm and .txt boxes, and further down .pdf, .xls and .doc, start selected, so
        // all six extensions are passed to FileIndexer unless the user unchecks them.
        JCheckBox_html.setSelected(true);
        JCheckBox_htm.setSelected(true);
        JCheckBox_txt.setSelected(true);
        create_save.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { create_save_actionPerformed(e); } });
        read_panel_south_save.setBorder(BorderFactory.createTitledBorder("Save Terms"));
        read_panel_south_par.setBorder(BorderFactory.createTitledBorder("Termreduction"));
        read_panel_south_par.setLayout(read_par_borderLayout);
        read_panel_south.setLayout(read_south_borderLayout);
        panel_par_grid.setLayout(gridBagLayout_par);
        panel_save_grid.setLayout(gridBagLayout_save);

        jLabel_model_dir.setText("Model directory:");
        jTextField_model_dir.setPreferredSize(new Dimension(250, 20));
        jTextField_model_dir.setEditable(false);
        // Both the model directory and the index directory start at the JVM's working directory.
        jTextField_model_dir.setText(System.getProperty("user.dir"));

        read_get_dir_model.setText("Open");
        read_get_dir_model.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { read_get_dir_model_actionPerformed(e); } });

        jLabel_model.setText("Model name:");
        jTextField_model.setPreferredSize(new Dimension(100, 20));
        // Default model name. save_actionPerformed refuses an empty name with an error dialog
        // before anything is written.
        jTextField_model.setText("index");

        jLabel_term_min.setText("between:");
        jTextField_length_min.setPreferredSize(new Dimension(50, 20));
        // Length and df bounds default to 0 and Integer.MAX_VALUE. markRows keeps only values
        // strictly between the bounds, so a value equal to either default is still marked.
        jTextField_length_min.setText(String.valueOf(0));

        jLabel_term_max.setText("and:");
        jTextField_length_max.setPreferredSize(new Dimension(100, 20));
        jTextField_length_max.setText(String.valueOf(Integer.MAX_VALUE));

        jLabel_df_min.setText("between:");
        jTextField_df_min.setPreferredSize(new Dimension(100, 20));
        jTextField_df_min.setText(String.valueOf(0));

        jLabel_df_max.setText("and:");
        jTextField_df_max.setPreferredSize(new Dimension(100, 20));
        jTextField_df_max.setText(String.valueOf(Integer.MAX_VALUE));

        jLabel_stopp.setText("use stop word list:");

        JCheckBox_eng.setText("english stopp word list");

        JCheckBox_de.setText("german stopp word list");

        load.setText("Load");
        load.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { load_actionPerformed(e); } });

        panel_help_own_stopp.setAlignmentY(0.0F);
        panel_help_own_stopp.setAlignmentX(0.0F);
        panel_help_own_stopp.setLayout(own_stopp_borderLayout);

        JCheckBox_own.setText("other stopp word lists");
        JCheckBox_own.setAlignmentY(0.0F);

        read_get_file.setText("Open");
        read_get_file.setActionCommand("load file");
        read_get_file.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { read_get_file_actionPerformed(e); } });

        save.setText("save");
        save.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { save_actionPerformed(e); } });

        empty_panel.setPreferredSize(new Dimension(20, 10));
        apply.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { apply_actionPerformed(e); } });
        apply.setText("apply");
        clear.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { clear_actionPerformed(e); } });
        // The button labelled restore calls clear_actionPerformed. That reloads the rows from
        // ReadIndex.reload and resets the filter fields from ri through initial_settings.
        clear.setText("restore");
        clear.setToolTipText("... restores the loaded settiings");
        remove.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { remove_actionPerformed(e); } });
        remove.setText("remove");
        remove.setActionCommand("remove");
        remove.setToolTipText("... removes the selected terms");

        read_panel_south_info.setBounds(new Rectangle(386, 0, 400, 231));
        read_panel_south_info.setBorder(BorderFactory.createTitledBorder("Information"));
        panel_info_grid.setLayout(gridBagLayout_info);

        jLabel_Terms_l.setText("# of Terms: ");

        jLabel_Terms_v.setPreferredSize(new Dimension(60, 15));
        jLabel_Terms_v.setText("0");

        jLabel_Doc_l.setText("# of Documents: ");

        jLabel_Doc_v.setPreferredSize(new Dimension(60, 15));
        jLabel_Doc_v.setText("0");

        saveterms.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { saveterms_actionPerformed(e); } });
        saveterms.setText("save");
        saveterms.setToolTipText("... the marked terms to a file");

        jLabel_marked_terms_l.setText("# of marked: ");
        jLabel_marked_terms_v.setPreferredSize(new Dimension(60, 15));
        jLabel_marked_terms_v.setText("0");

        JCheckBox_pdf.setText(".pdf");
        JCheckBox_pdf.setSelected(true);

        create_open_index_dir.setText("Open");
        create_open_index_dir.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { create_open_index_dir_actionPerformed(e); } });

        JCheckBox_xls.setText(".xls");
        JCheckBox_xls.setSelected(true);

        JCheckBox_doc.setText(".doc");
        JCheckBox_doc.setSelected(true);

        create_open_root_dir.setText("Open");
        create_open_root_dir.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { create_open_root_dir_actionPerformed(e); } });

        jLabel_remaining_terms_l.setText("# remaining: ");
        jLabel_remaining_terms_v.setPreferredSize(new Dimension(60, 15));
        jLabel_remaining_terms_v.setText("0");

        jTextArea_stop_word_own.setSize(new Dimension(350, 100));
        JScrollPane JScrollPane_search_result = new JScrollPane(search_jTextArea_result);

        JScrollPane JScrollPane_stop_word_own = new JScrollPane(jTextArea_stop_word_own);
        // Because the area is read-only, its content keeps the quoted-line form that
        // Mytablemodel.update parses.
        jTextArea_stop_word_own.setEditable(false);
        JScrollPane_stop_word_own.setPreferredSize(new Dimension(240, 70));

        jRadioButton_norm_no.setText("no");
        jRadioButton_norm_yes.setText("yes");
        norm_yes_no_group.add(jRadioButton_norm_no);
        norm_yes_no_group.add(jRadioButton_norm_yes);
        // Normalisation starts at yes, which save_actionPerformed passes to writeIndex as true.
        norm_yes_no_group.setSelected(jRadioButton_norm_yes.getModel(), true);

        jRadioButton_out_svm.setText("SVM");
        jRadioButton_out_somlib.setText("SOMLib");
        jRadioButton_out_svm_sparse.setText("SVM - sparse");

        format_group.add(jRadioButton_out_svm);
        format_group.add(jRadioButton_out_somlib);
        format_group.add(jRadioButton_out_svm_sparse);
        // SVM - sparse starts selected and is sent as "SVMsp" by save_actionPerformed.
        format_group.setSelected(jRadioButton_out_svm_sparse.getModel(), true);

        jLabel_normalisation.setText("Normalisation:");
        jLabel_output_type.setText("Output type:");

        jLabel_df.setText("Documentfrequency:");
        jLabel_termlength.setText("Termlength:");

        search_panel_north_help.add(search_panel_north, null);

        search_panel_north.add(search_jLabel_search,//
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(2, 0, 0, 2), 0, 0));

        search_panel_north.add(search_jTextField_search,//
            new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(2, 2, 0, 2), 0, 0));

        search_panel_north.add(search_go,//
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        jPanel_TextArea.add(JScrollPane_stop_word_own);

        jTextField_regexp.setPreferredSize(new Dimension(200, 20));
        jLabel_regexp.setText("regular expression:");

        // The press listener and the click listener each run table_mousePressed and then
        // update_information. A right-button press or click installs a fresh PopupListener, and
        // every press and click recomputes the term, marked and remaining counters.
        table.addMouseListener(new MouseAdapter() { @Override
        public void mousePressed(MouseEvent e) { table_mousePressed(e); update_information(); } });

        table.addMouseListener(new MouseAdapter() {
         @Override
        public void mouseClicked(MouseEvent e) {
         table_mousePressed(e); update_information();
         }
         });

        this.addWindowListener(new WindowAdapter() { @Override
        public void windowClosing(WindowEvent e) { System.exit(0); } });

        // Information grid: terms in row 0, marked in row 1, remaining in row 2 and documents in
        // row 3. Each label sits right-aligned in column 0 with its value in column 1.
        panel_info_grid.add(jLabel_Terms_l,//
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_info_grid.add(jLabel_Terms_v,//
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_info_grid.add(jLabel_Doc_l,//
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_info_grid.add(jLabel_Doc_v,//
            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_info_grid.add(jLabel_marked_terms_l,//
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_info_grid.add(jLabel_marked_terms_v,//
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_info_grid.add(jLabel_remaining_terms_l,//
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_info_grid.add(jLabel_remaining_terms_v,//
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        // Button row under the reduction grid, left to right: apply, save, remove, restore.
        panel_help_buttons.add(apply, null);
        panel_help_buttons.add(saveterms, null);
        panel_help_buttons.add(remove, null);
        panel_help_buttons.add(clear, null);

        panel_help_own_stopp.add(JCheckBox_own, BorderLayout.WEST);
        panel_help_own_stopp.add(read_get_file, BorderLayout.EAST);
        panel_help_own_stopp.add(empty_panel, BorderLayout.CENTER);

        jLabel_title.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel_title.setHorizontalAlignment(SwingConstants.CENTER);

        // The read-tab top panel sits inside a FlowLayout helper panel, so its minimum size and
        // grid are centred at the top of the tab.
        read_panel_north.setMinimumSize(new Dimension(900, 200));
        read_panel_north.setLayout(read_north_gridBagLayout);

        jLabel_index.setText("Directory of the index:");
        jTextField_index_dir.setPreferredSize(new Dimension(250, 20));
        jTextField_index_dir.setEditable(false);
        jTextField_index_dir.setText(System.getProperty("user.dir"));

        read_get_dir_index.setText("Open");
        read_get_dir_index.addActionListener(new ActionListener() { @Override
        public void actionPerformed(ActionEvent e) { read_get_dir_index_actionPerformed(e); } });

        // The create-tab grid is nested in a helper panel the same way the read-tab grid is.
        create_panel_north.setMinimumSize(new Dimension(900, 200));
        create_panel_north.setLayout(create_north_gridBagLayout);

        jLabel_create_root.setText("Index files from:");

        jLabel_create_extensions.setText("with the extention:");

        jLabel_create_index.setText("save index to:");

        JCheckBox_html.setText(".html");

        JCheckBox_htm.setText(".htm");

        JCheckBox_txt.setText(".txt");

        create_save.setText("save");

        this.getContentPane().setLayout(main_borderLayout);
        table_jPanel.setLayout(table_gridLayout);

        // Create-tab grid: row 0 holds the source directory with its Open button in column 3, rows
        // 1 to 3 hold the extension boxes in columns 1 and 2, row 4 holds the index directory and
        // row 5 holds the save button spanning all four columns.
        create_panel_north.add(jLabel_create_root,//
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(2, 0, 0, 2), 0, 0));

        create_panel_north.add(jTextField_create_root,//
            new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(2, 2, 0, 2), 0, 0));

        create_panel_north.add(jLabel_create_extensions,//
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(2, 0, 0, 2), 0, 0));

        create_panel_north.add(jLabel_create_index,//
            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(2, 0, 0, 2), 0, 0));

        create_panel_north.add(jTextField_create_index,//
            new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(2, 2, 0, 2), 0, 0));

        create_panel_north.add(JCheckBox_html,//
            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(2, 20, 0, 2), 0, 0));

        create_panel_north.add(JCheckBox_htm,//
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(2, 20, 0, 2), 0, 0));

        create_panel_north.add(JCheckBox_txt,//
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(2, 20, 0, 2), 0, 0));

        create_panel_north.add(create_save,//
            new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(2, 2, 0, 2), 0, 0));

        create_panel_north.add(JCheckBox_pdf,//
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        create_panel_north.add(JCheckBox_xls,//
            new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        create_panel_north.add(JCheckBox_doc,//
            new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        create_panel_north.add(create_open_index_dir,//
            new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        create_panel_north.add(create_open_root_dir,//
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        // Read-tab top row: label, index directory field, Open button, then the Load button in
        // column 3.
        read_panel_north.add(jLabel_index,//
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(2, 0, 0, 2), 0, 0));

        read_panel_north.add(jTextField_index_dir,//
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(2, 2, 0, 2), 0, 0));

        read_panel_north.add(read_get_dir_index,//
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(2, 2, 2, 2), 0, 0));

        read_panel_north.add(load,//
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(2, 2, 2, 2), 0, 0));

        // Reduction grid: each bound label and its text field share a row starting at column 0 and
        // are kept apart only by their left insets (20 or 50 for the label, 80 for the field).
        // Rows are: length heading 0, length bounds 1 to 2, df heading 3, df bounds 4 to 5, stop
        // heading 6, lists 7 to 10, regex label 11 and regex field 12.
        panel_par_grid.add(jLabel_term_min,//
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_par_grid.add(jTextField_length_min,// 0,1
            new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 80, 0, 0), 0, 0));

        panel_par_grid.add(jLabel_term_max,//
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 50, 0, 0), 0, 0));

        panel_par_grid.add(jTextField_length_max,//
            new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 80, 0, 0), 0, 0));

        panel_par_grid.add(jLabel_df_min,//
            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_par_grid.add(jTextField_df_min,//
            new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 80, 0, 0), 0, 0));

        panel_par_grid.add(jLabel_df_max,//
            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 50, 0, 0), 0, 0));

        panel_par_grid.add(jTextField_df_max,//
            new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 80, 0, 0), 0, 0));

        panel_par_grid.add(jLabel_stopp,//
            new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_par_grid.add(JCheckBox_eng,//
            new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_par_grid.add(JCheckBox_de,//
            new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_par_grid.add(panel_help_own_stopp,//
            new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_par_grid.add(jTextField_regexp,//
            new GridBagConstraints(0, 12, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 25, 0, 0), 0, 0));

        panel_par_grid.add(jLabel_regexp,//
            new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        JScrollPane_stop_word_own.getViewport().add(jTextArea_stop_word_own, null);

        panel_par_grid.add(jPanel_TextArea,//
            new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_par_grid.add(jLabel_termlength,//
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_par_grid.add(jLabel_df,//
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        // The parameter grid sits at the top of the reduction panel and the four buttons sit below
        // it.
        read_panel_south_par.add(panel_par_grid, BorderLayout.NORTH);
        read_panel_south_par.add(panel_help_buttons, BorderLayout.CENTER);

        // Save grid: directory in row 0, name in row 1, normalisation in row 2, the three format
        // buttons in rows 3 to 5 (SOMLib, SVM, SVM - sparse) and the save button in row 6.
        panel_save_grid.add(jLabel_model_dir,//
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_save_grid.add(jTextField_model_dir,//
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 2, 0, 0), 0, 0));

        panel_save_grid.add(read_get_dir_model,//
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(2, 2, 2, 2), 0, 0));

        panel_save_grid.add(jLabel_model,//
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_save_grid.add(jTextField_model,//
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 2, 0, 0), 0, 0));

        panel_save_grid.add(save,//
            new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,//
            GridBagConstraints.CENTER, GridBagConstraints.NONE,//
            new Insets(2, 2, 2, 2), 0, 0));

        panel_save_grid.add(jLabel_output_type,//
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_save_grid.add(jLabel_normalisation,//
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,//
            GridBagConstraints.EAST, GridBagConstraints.NONE,//
            new Insets(0, 0, 0, 0), 0, 0));

        panel_save_grid.add(jRadioButton_out_svm_sparse,//
            new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_save_grid.add(jRadioButton_out_somlib,//
            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        panel_save_grid.add(jRadioButton_out_svm,//
            new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        jPanel_norm.add(jRadioButton_norm_yes, null);
        jPanel_norm.add(jRadioButton_norm_no, null);

        // The yes/no pair shares a FlowLayout panel that spans nine grid columns, so the two
        // buttons sit side by side in row 2.
        panel_save_grid.add(jPanel_norm,// 1,2
            new GridBagConstraints(1, 2, 9, 1, 0.0, 0.0,//
            GridBagConstraints.WEST, GridBagConstraints.NONE,//
            new Insets(0, 20, 0, 0), 0, 0));

        // South of the read tab: reduction panel to the west, information panel in the centre,
        // save panel to the east.
        read_panel_south.add(read_panel_south_par, BorderLayout.WEST);
        read_panel_south_save.add(panel_save_grid, null);
        read_panel_south.add(read_panel_south_save, BorderLayout.EAST);
        read_panel_south.add(jPanel1, BorderLayout.SOUTH);
        read_panel_south_info.add(panel_info_grid, null);
        read_panel_south.add(read_panel_south_info, BorderLayout.CENTER);

        // TableRowHeader, built from the table, supplies the row header column of the scroll pane.
        scrollPane.setRowHeaderView(new TableRowHeader(table));

        table_jPanel.add(scrollPane);

        read_panel_center.add(table_jPanel, BorderLayout.CENTER);
        readIndex.add(read_panel_center, BorderLayout.CENTER);

        readIndex.add(read_panel_south, BorderLayout.SOUTH);
        read_panel_north_help.add(read_panel_north, null);
        readIndex.add(read_panel_north_help, BorderLayout.NORTH);
        createIndex.setLayout(create_borderLayout);
        createIndex.add(panel_center, BorderLayout.WEST);
        createIndex.add(panel_south, BorderLayout.SOUTH);
        create_panel_north_help.add(create_panel_north, null);
        createIndex.add(create_panel_north_help, BorderLayout.NORTH);
        // The tabbed pane holds the create tab first and the read tab second. The title label is
        // placed above the tabs.
        tabbedPane.addTab("createIndex", createIndex);
        tabbedPane.addTab("read Index", readIndex);
        this.getContentPane().add(tabbedPane, BorderLayout.CENTER);

        this.getContentPane().add(jLabel_title, BorderLayout.NORTH);
    }

    /**
     * Datamodel for the termtable
     */
    public static class Mytablemodel extends AbstractTableModel {

        /**
         * Column indices shared by columnNames, columnTypes, getValueAt and setValueAt. Both
         * arrays are sized 8, so adding a column means changing the constants, both constructors
         * and both switches together.
         */
        public static final int REMOVE_COL = 0;
        public static final int TERM_COL = 1;
        public static final int LENGTH_COL = 2;
        public static final int DF_COL = 3;
        public static final int TF_COL = 4;
        public static final int TF_MIN_COL = 5;
        public static final int TF_MAX_COL = 6;
        public static final int TF_MEAN_COL = 7;

        /**
         * column headers
         */
        public String[] columnNames;
        /**
         * column types for each column
         */
        public Class[] columnTypes;
        /**
         * data from table
         */
        Vector data;

        Vector data_backup;

        // parent instance
        final ReadIndexGUI owner;

        /**
         * Konstruktor des Datamodels
         *
         * @param gui
         *            referring parent instance
         */
        public Mytablemodel(ReadIndexGUI gui) {
            // The owner gives update and load access to the frame's filter widgets, and gives
            // getmarkedRowCount access to the table.
            owner = gui;
            columnNames = new String[8];
            columnNames[REMOVE_COL] = "marked";
            columnNames[TERM_COL] = "term";
            columnNames[LENGTH_COL] = "term length";
            columnNames[DF_COL] = "df";
            columnNames[TF_COL] = "tf_coll";
            columnNames[TF_MIN_COL] = "tf_min";
            columnNames[TF_MAX_COL] = "tf_max";
            columnNames[TF_MEAN_COL] = "tf_mean";

            columnTypes = new Class[8];
            columnTypes[REMOVE_COL] = Boolean.class;
            columnTypes[TERM_COL] = String.class;
            columnTypes[LENGTH_COL] = Integer.class;
            columnTypes[DF_COL] = Integer.class;
            columnTypes[TF_COL] = Integer.class;
            columnTypes[TF_MIN_COL] = Integer.class;
            columnTypes[TF_MAX_COL] = Integer.class;
            columnTypes[TF_MEAN_COL] = String.class;

            data = new Vector();
            data_backup = new Vector();
        }

        public Mytablemodel(ReadIndexGUI gui, Vector data) {
            owner = gui;
            columnNames = new String[8];
            columnNames[REMOVE_COL] = "marked";
            columnNames[TERM_COL] = "term";
            columnNames[LENGTH_COL] = "term length";
            columnNames[DF_COL] = "df";
            columnNames[TF_COL] = "tf_coll";
            columnNames[TF_MIN_COL] = "tf_min";
            columnNames[TF_MAX_COL] = "tf_max";
            columnNames[TF_MEAN_COL] = "tf_mean";

            columnTypes = new Class[8];
            columnTypes[REMOVE_COL] = Boolean.class;
            columnTypes[TERM_COL] = String.class;
            columnTypes[LENGTH_COL] = Integer.class;
            columnTypes[DF_COL] = Integer.class;
            columnTypes[TF_COL] = Integer.class;
            columnTypes[TF_MIN_COL] = Integer.class;
            columnTypes[TF_MAX_COL] = Integer.class;
            columnTypes[TF_MEAN_COL] = String.class;

            data_backup = new Vector();
            // The given vector is used as is, not copied, so changes made through the model show
            // in the caller's vector.
            this.data = data;
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        /**
         * counts rows which are marked
         *
         * @return counted rows
         */
        private int getmarkedRowCount() {
            // Counts rows whose remove flag is set. The loop runs up to the table's row count but
            // reads data by index, so it needs the table to report data.size() rows; order does
            // not matter for a count. Example: three flagged rows out of five gives 3.
            int i = 0;
            for (int z = 0; z < owner.table.getRowCount(); z++) {
                RowTermInformation rti = (RowTermInformation) data.elementAt(z);
                if (rti.isRemove()) {
                    i++;
                }
            }
            return i;
        }

        /**
         * removes empty rows in table
         */
        public void removeemptyRows() {
            // remove leaves "" placeholders in data. Vector.remove(Object) deletes only the first
            // equal element and returns true, so the loop repeats until none is left. Three
            // placeholders take four calls, and the last one returns false.
            while (data.remove("")) {
            }
        }

        /**
         * checks if term is already available in table, return true if exists
         *
         * @param obj
         *            termobject
         * @return true if term exists in table, else false
         */
        public boolean ispresentTerm(Object obj) {
            // Scans every row without stopping early and compares with equals on the stored term.
            // obj has to be a String to match, and the popup rename passes the field's text.
            boolean returnValue = false;
            for (int i = 0; i < getRowCount(); i++) {
                if (getValueAt(i, TERM_COL).equals(obj)) {
                    returnValue = true;
                }
            }
            return returnValue;
        }

        /**
         * removes the term in the table
         *
         * @param obj
         *            term to be removed
         */
        public void removeRow(Object obj) {
            removeRow(TERM_COL, obj);
        }

        /**
         * removes a row for a comparison with Object obj
         *
         * @param column
         *            examined column
         * @param obj
         *            object to be compared with
         */
        public void removeRow(int column, Object obj) {
            // Compares getValueAt(i, column) with obj through equals and deletes matching rows
            // from data in place. No table event is fired here; the popup action fires
            // fireTableDataChanged after all its removals.
            for (int i = 0; i < getRowCount(); i++) {
                if (getValueAt(i, column).equals(obj)) {
                    data.removeElementAt(i);
                }
            }
        }

        /**
         * collects the terms whose value in the column is not strictly between min and max
         * 
         * @param column
         *            examined column
         * @param min
         *            minimum value
         * @param max
         *            maximum value
         * @return a set of terms outside the range
         */
        public HashSet markRows(int column, int min, int max) {
            // Returns the terms whose value is not strictly inside (min, max); it does not change
            // any flag. The value is read through toString and parseInt, so the column must hold
            // integers. Example with min 2 and max 10: length 2 gives 2<2 false and is collected,
            // length 5 passes both tests and is kept, length 10 is collected.
            HashSet terms = new HashSet();
            String obj;
            int value;
            for (int i = 0; i < getRowCount(); i++) {
                obj = getValueAt(i, column).toString();
                value = Integer.parseInt(obj);
                RowTermInformation rti = (RowTermInformation) data.elementAt(i);
                if (!((min < value) & (value < max))) {
                    terms.add(rti.getTerm());
                }
            }
            return terms;
        }

        /**
         * marks the rows which are contained in the hashset
         * 
         * @param column
         *            examined column
         * @param terms
         *            hashset with all terms which are marked
         */
        private void markRows(int column, HashSet terms) {
            // Only sets flags and never clears them, so marks from successive calls add up; update
            // clears them first with unmarkRows. Used with TERM_COL, it marks every row whose term
            // is in the set.
            Object obj;
            for (int i = 0; i < getRowCount(); i++) {
                obj = getValueAt(i, column);
                if (terms.contains(obj)) {
                    RowTermInformation rti = (RowTermInformation) data.elementAt(i);
                    rti.setRemove(new Boolean(true));
                }
            }
        }

        /**
         * marks the rows which are applicable with the regular expression
         * 
         * @param column
         *            examined column
         * @param regexp
         *            regular expression
         */
        private void markRows(int column, String regexp) throws PatternSyntaxException {
            // Pattern.compile throws PatternSyntaxException for bad syntax, which
            // apply_actionPerformed turns into an error dialog. matches() needs the whole term to
            // match: "ab" does not mark "abc", while "ab.*" does.
            Pattern pattern = Pattern.compile(regexp);
            Matcher matcher;

            Object obj;
            for (int i = 0; i < getRowCount(); i++) {
                obj = getValueAt(i, column);
                matcher = pattern.matcher(obj.toString());
                if (matcher.matches()) {
                    RowTermInformation rti = (RowTermInformation) data.elementAt(i);
                    rti.setRemove(new Boolean(true));
                }
            }
        }

        /**
         * resets all marked terms in the table
         */
        private void unmarkRows() {
            // Clears every flag so that update starts from an empty marking instead of adding to
            // the previous one.
            for (int i = 0; i < getRowCount(); i++) {
                RowTermInformation rti = (RowTermInformation) data.elementAt(i);
                rti.setRemove(new Boolean(false));
            }
        }

        /**
         * adds a new row
         *
         * @param rti
         *            term and its information as rowTermInformation
         */
        public void addRow(RowTermInformation rti) {
            // Appends at the end of data without firing an event; callers fire
            // fireTableDataChanged after adding.
            data.add(rti);
        }

        /**
         * sets the object on specified position in the table
         *
         * @param object
         *            object to be set
         * @param row
         *            number of row
         * @param col
         *            number of column
         */
        @Override
        public void setValueAt(Object object, int row, int col) {
            // isCellEditable lets the JTable edit only the marked column, so table edits arrive in
            // the REMOVE_COL case. The other cases are reached only by direct calls. The numeric
            // cases parse the string form of the value and throw NumberFormatException for
            // non-numbers. An unknown column changes nothing, and no event is fired here.
            RowTermInformation rti = (RowTermInformation) data.elementAt(row);
            switch (col) {
                case (REMOVE_COL):
                    rti.setRemove((Boolean) object);
                    break;
                case (TERM_COL):
                    // Setting the term also recomputes the stored length from the new string, so
                    // "cars" gives length 4.
                    rti.setTerm((String) object);
                    rti.setT_length(new Integer(String.valueOf(object).length()));
                    break;
                case (LENGTH_COL):
                    rti.setT_length(new Integer(String.valueOf(object).length()));
                    break;
                case (DF_COL):
                    rti.setDf(new Integer(String.valueOf(object)));
                    break;
                case (TF_COL):
                    rti.setTf_coll(new Integer(String.valueOf(object)));
                    break;
                case (TF_MIN_COL):
                    rti.setTf_min(new Integer(String.valueOf(object)));
                    break;
                case (TF_MAX_COL):
                    rti.setTf_max(new Integer(String.valueOf(object)));
                    break;
                case (TF_MEAN_COL):
                    rti.setTf_mean((String) object);
                    break;
            }
        }

        /**
         * returns the name of a column
         *
         * @param col
         *            number of the column
         * @return columnname of specified column
         */
        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * returns the objecttype of a column
         *
         * @param col
         *            index of column
         * @return Class type of the column
         */
        @Override
        public Class getColumnClass(int col) {
            // Boolean for the marked column lets JTable render and edit it as a checkbox, and the
            // Integer columns get JTable's numeric renderer.
            return columnTypes[col];
        }

        /**
         * returns the object on specified position in the table
         * 
         * @param row
         *            number of row
         * @param col
         *            number of column
         * @return Object on specified position in the table
         */
        @Override
        public Object getValueAt(int row, int col) {
            // Each column maps to one RowTermInformation getter. An index outside 0 to 7 yields an
            // empty string instead of an exception.
            RowTermInformation rti = (RowTermInformation) data.elementAt(row);
            switch (col) {
                case (REMOVE_COL):
                    return rti.isRemove();
                case (TERM_COL):
                    return rti.getTerm();
                case (LENGTH_COL):
                    return rti.getT_length();
                case (DF_COL):
                    return rti.getDf();
                case (TF_COL):
                    return rti.getTf_coll();
                case (TF_MIN_COL):
                    return rti.getTf_min();
                case (TF_MAX_COL):
                    return rti.getTf_max();
                case (TF_MEAN_COL):
                    return rti.getTf_mean();
                default:
                    return new String();
            }
        }

        /**
         * returns true if the specified cell is editable
         *
         * @param row
         *            index of row
         * @param col
         *            index of column
         * @return true if editable
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the marked checkbox can be edited in the table. Term names change only through
            // the popup rename, which replaces rows.
            if (col == REMOVE_COL) {
                return true;
            }
            return false;
        }

        /**
         * updates the markings of the terms
         */
        private void update() {
            // Rebuilds the marking from scratch in a fixed order: clear all flags, then length
            // range, df range, English list, German list, own files and regex. The final marking
            // is the union of these steps. NumberFormatException and PatternSyntaxException are
            // not caught here and reach apply_actionPerformed.
            try {
                unmarkRows();
                HashSet marked_terms;

                // The two length bounds are parsed after unmarkRows has already run. If a field
                // holds "ten", every flag is cleared and apply shows the numbers message without
                // refreshing the table.
                marked_terms = markRows(LENGTH_COL,//
                    Integer.parseInt(owner.jTextField_length_min.getText()),//
                    Integer.parseInt(owner.jTextField_length_max.getText()));

                // The range step returns term names, and marking by TERM_COL then flags every row
                // carrying one of those names.
                markRows(TERM_COL, marked_terms);

                marked_terms.clear();

                marked_terms = markRows(DF_COL, //
                    Integer.parseInt(owner.jTextField_df_min.getText()),//
                    Integer.parseInt(owner.jTextField_df_max.getText()));

                markRows(TERM_COL, marked_terms);

                HashSet words_en;
                if (owner.JCheckBox_eng.isSelected()) {
                    // The bundled list is read from the classpath on every apply, through the
                    // resource name constant in ReadIndex.
                    words_en = WordlistLoader.getWordSet(new InputStreamReader(//
                    ReadIndex.class.getResourceAsStream(ReadIndex.STOPPWORDS_EN)));
                    markRows(TERM_COL, words_en);
                }

                HashSet words_de;
                if (owner.JCheckBox_de.isSelected()) {
                    words_de = WordlistLoader.getWordSet(new InputStreamReader(//
                    ReadIndex.class.getResourceAsStream(ReadIndex.STOPPWORDS_DE)));
                    markRows(TERM_COL, words_de);
                }
                HashSet words_own;
                if (owner.JCheckBox_own.isSelected() && (owner.jTextArea_stop_word_own.getText().length() > 0)) {
                    String combined;
                    String[] stop_other;
                    // one quoted file name per line
                    combined = owner.jTextArea_stop_word_own.getText().replaceAll("\n", "@@@");
                    combined = combined.replaceAll("\"", "");
                    stop_other = combined.split("@@@");
                    for (int i = 0; i < stop_other.length; i++) {
                        // Each file is loaded as its own word set and applied before the next one
                        // is read, so a file that fails to open stops the loop at that file.
                        words_own = WordlistLoader.getWordSet(new File(stop_other[i]));
                        markRows(TERM_COL, words_own);
                    }
                }

                // An empty regex field skips this step. A non-empty one is compiled afresh on each
                // apply.
                if (owner.jTextField_regexp.getText().length() > 0) {
                    markRows(TERM_COL, owner.jTextField_regexp.getText());
                }

            } catch (IOException | ClassCastException e) {
                // An IOException from a stop word file, or a ClassCastException, ends the sequence
                // here. Steps already done keep their marks and later ones, such as the regex, are
                // skipped. apply_actionPerformed still refreshes the counters and fires the change
                // afterwards.
                e.printStackTrace();
            }
        }

        /**
         * removes all marked terms in the table
         */
        public void remove() {
            // Two passes keep indices valid. Marked rows are first overwritten with ""
            // placeholders, so no element shifts while i advances, and removeemptyRows then strips
            // the placeholders. Deleting inside this loop would shift later rows under the index.
            int numRows = getRowCount();
            for (int i = 0; i < numRows; i++) {
                // getValueAt returns the Boolean flag, and its toString is compared with "true".
                if (getValueAt(i, REMOVE_COL).toString().equals("true")) {
                    data.setElementAt("", i);
                }
            }
            removeemptyRows();
        }

        /**
         * reloads the terms and resets all markings in the table
         */
        private void clear() {
            // data is replaced by a clone of the vector returned by ReadIndex.reload. Vector.clone
            // copies only the element references, so the RowTermInformation objects are shared and
            // the unmarking loop below also changes the objects held in reload's vector.
            data.clear();
            data = (Vector) ReadIndex.reload().clone();
            int numRows = getRowCount();
            for (int i = 0; i < numRows; i++) {
                // Clears the remove flag on each reloaded row, so a restore always starts
                // unmarked.
                setValueAt(new Boolean(false), i, REMOVE_COL);
            }
        }

        /**
         * fills the table data and updates the data
         */
        private void load() {
            // Builds twelve parameters whose positions are the contract with ReadIndex.getData: 0
            // index directory, 1 model directory, 2 model name, 3 and 4 length bounds, 5 and 6 df
            // bounds, 7 English flag, 8 German flag, 9 regex, 10 own-list flag, 11 own file list.
            Vector values = new Vector();
            values.addElement(owner.jTextField_index_dir.getText());
            values.addElement(owner.jTextField_model_dir.getText());
            values.addElement(owner.jTextField_model.getText());
            values.addElement(owner.jTextField_length_min.getText());
            values.addElement(owner.jTextField_length_max.getText());
            values.addElement(owner.jTextField_df_min.getText());
            values.addElement(owner.jTextField_df_max.getText());
            values.addElement(String.valueOf(owner.JCheckBox_eng.isSelected()));
            values.addElement(String.valueOf(owner.JCheckBox_de.isSelected()));
            values.addElement(owner.jTextField_regexp.getText());
            values.addElement(String.valueOf(owner.JCheckBox_own.isSelected()));
            // The quoted paths are sent on one line, with each line break turned into a space and
            // the quotes kept.
            values.addElement(owner.jTextArea_stop_word_own.getText().replaceAll("\n", " "));

            // data becomes whatever getData returns. No event is fired here; load_actionPerformed
            // refreshes the counters and then fires the change.
            data = owner.ri.getData(values);
        }
    }

    /**
     * Open a Dialog to select a directory with already existing index
     *
     * @param e
     *            ActionEvent
     */
    private void read_get_dir_index_actionPerformed(ActionEvent e) {
        // The chooser opens at the directory now in the field. The field changes only when the
        // user approves, so a cancel keeps the old path.
        JFileChooser chooser = new JFileChooser(jTextField_index_dir.getText());
        chooser.setFileHidingEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            jTextField_index_dir.setText(chooser.getSelectedFile().toString());
        }
    }

    /**
     * Open a Dialog to select a directory where the term model should be stored
     *
     * @param e
     *            ActionEvent
     */

    private void read_get_dir_model_actionPerformed(ActionEvent e) {
        // Same pattern for the model directory; the chosen path is later joined with the model
        // name in save_actionPerformed.
        JFileChooser chooser = new JFileChooser(jTextField_model_dir.getText());
        chooser.setFileHidingEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            jTextField_model_dir.setText(chooser.getSelectedFile().toString());
        }
    }

    /**
     * Opens a FileChooser dialog to select own stop word lists
     *
     * @param e
     *            ActionEvent
     */

    private void read_get_file_actionPerformed(ActionEvent e) {
        // Multi-selection lets several stop word files be picked at once. A cancel leaves the text
        // area and the checkbox untouched.
        JFileChooser chooser = new JFileChooser();
        chooser.setFileHidingEnabled(true);
        chooser.setMultiSelectionEnabled(true);
        int returnVal = chooser.showOpenDialog(this);
        String textarea = "";
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] list = chooser.getSelectedFiles();

            // Builds the quoted-line form that update parses. Choosing /s/a.txt and /s/b.txt gives
            // "/s/a.txt" on the first line and "/s/b.txt" on the second.
            for (int i = 0; i < list.length; i++) {
                if (i == 0) {
                    textarea = textarea + "\"" + list[i] + "\"";
                } else {
                    textarea = textarea + "\n\"" + list[i] + "\"";
                }
            }
            jTextArea_stop_word_own.setText(textarea);
            // The own-list box is checked so that the next apply uses the chosen files.
            JCheckBox_own.setSelected(true);
        }
    }

    /**
     * setting the parameters for OutputWriter and start writing process
     *
     * @param e
     *            ActionEvent
     */

    private void save_actionPerformed(ActionEvent e) {
        Vector terms;
        String modell_dir = "";
        // Two guards run before anything is written: an empty model name, then an empty table.
        // Each one shows a dialog and returns without calling writeIndex.
        if (jTextField_model.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Please insert a model name!", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            int row = table.getRowCount();
            if (row == 0) {
                JOptionPane.showMessageDialog(null, "At least one term should be listed!", "Error",
                    JOptionPane.ERROR_MESSAGE);
            } else {
                String output_format = "";
                boolean normalisation = false;

                if (jRadioButton_norm_yes.isSelected()) {
                    normalisation = true;
                }

                // The format buttons are in one ButtonGroup, so at most one of the three ifs
                // matches. With none selected the format would stay "".
                if (jRadioButton_out_somlib.isSelected()){
                    output_format = "SOMlib";
                }

                if (jRadioButton_out_svm.isSelected()){
                    output_format = "SVM";
                }

                if (jRadioButton_out_svm_sparse.isSelected()){
                    output_format = "SVMsp";
                }

                // The model path is the directory, the platform separator and the name; for
                // example /home/u, / and index give /home/u/index.
                modell_dir = jTextField_model_dir.getText() + System.getProperty("file.separator") + jTextField_model.getText();
                // The model is written from the unmarked terms. Marked terms are left out of it,
                // and saveterms_actionPerformed writes them instead.
                terms = getmarkedTerms(false);

                try {
                    // Only an IOException is reported to the user. Other exceptions from
                    // writeIndex propagate out of the handler.
                    ri.writeIndex(terms, modell_dir, normalisation, output_format);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    JOptionPane.showMessageDialog(null, "The model could not be saved!", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Checks a selected index directory and loads the index data
     *
     * @param e
     *            ActionEvent
     */
    private void load_actionPerformed(ActionEvent e) {
        // check selectet Directory for an index
        IndexReader reader;
        try {
            // Opening a reader only checks that the directory holds an index. On IOException the
            // message appears and the table keeps its data; the reader is closed right away.
            reader = IndexReader.open(jTextField_index_dir.getText());
            reader.close();
            // The order is load the rows, recompute the counters, then tell the table that all
            // data changed. The table only redraws the new rows once the event fires.
            tablemodel.load();
            update_information();
            tablemodel.fireTableDataChanged();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Please select an other directory. No index files were found!", "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Check all changed values in the field and calls the function to comply with
     * changes
     *
     * @param e
     *            ActionEvent
     */
    private void apply_actionPerformed(ActionEvent e) {
        try {
            // Marks are recomputed from the current field values. Each catch below turns a failure
            // in update into its own message, and the refresh and the event are skipped when one
            // is thrown.
            tablemodel.update();
            update_information();
            tablemodel.fireTableDataChanged();
        } catch (PatternSyntaxException pse) {
            JOptionPane.showMessageDialog(null, "You have entered an invalid regular expression!", "Error",
                JOptionPane.ERROR_MESSAGE);
        } catch (NumberFormatException nfe) {
            // Raised by parseInt when any of the four bound fields is not an integer, empty
            // included.
            JOptionPane.showMessageDialog(null, "Please use numbers only!", "Error", JOptionPane.ERROR_MESSAGE);
        } catch (NullPointerException npe) {
            JOptionPane.showMessageDialog(null, "Please load a model first!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * setting the parameters to saveterms
     *
     * @param e
     *            ActionEvent
     */
    private void saveterms_actionPerformed(ActionEvent e) {
        Vector terms;
        JFileChooser chooser = new JFileChooser();
        chooser.setApproveButtonText("Save");
        chooser.setApproveButtonToolTipText("... terms to this file");
        // This is an open dialog whose approve button reads Save. The chosen path is passed as a
        // string, and writing is left to WriteFiles.saveTermstoFile.
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Collects the marked terms, the complement of what save_actionPerformed writes as the
            // model.
            terms = getmarkedTerms(true);

            try {
                WriteFiles.saveTermstoFile(chooser.getSelectedFile().toString(), terms);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                JOptionPane.showMessageDialog(null, "The terms could not be saved!", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * removes the selected rows
     *
     * @param e
     *            ActionEvent
     */
    private void remove_actionPerformed(ActionEvent e) {
        try {
            // Drops every marked row, then recomputes the counters and redraws. The marked count
            // drops to 0 because no flagged row remains.
            tablemodel.remove();
            update_information();
            tablemodel.fireTableDataChanged();
        } catch (NullPointerException npe) {
            JOptionPane.showMessageDialog(null, "Please load a model first!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * restores the loaded terms and settings
     *
     * @param e
     *            ActionEvent
     */
    private void clear_actionPerformed(ActionEvent e) {
        try {
            // Restore order: reload the rows with all flags cleared, then initial_settings
            // recounts and puts the filter fields back to ri's values, then the table is told that
            // all data changed.
            tablemodel.clear();
            initial_settings();
            tablemodel.fireTableDataChanged();
        } catch (NullPointerException npe) {
            JOptionPane.showMessageDialog(null, "Please load a model first!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * creates the popup menu on a right click
     *
     * @param e
     *            MouseEvent
     */
    final void table_mousePressed(MouseEvent e) {
        // Only the right button, MouseEvent.BUTTON3, rebuilds the popup listener; other buttons
        // pass through.
        if (e.getButton() == MouseEvent.BUTTON3) {
            createPopupMenu();
            // updateUI resets the table's UI delegate from the current look and feel after the
            // listener swap.
            table.updateUI();
        }
    }

    final void update_information() {
        // The terms count is the table's row count and the documents count comes from ri. The
        // remaining count is terms minus marked: 120 rows with 30 marked show 90 remaining.
        jLabel_Terms_v.setText(String.valueOf(table.getRowCount()));
        jLabel_Doc_v.setText(String.valueOf(ri.getDocuments()));
        int marked = tablemodel.getmarkedRowCount();
        jLabel_marked_terms_v.setText(String.valueOf(marked));
        jLabel_remaining_terms_v.setText(String.valueOf(table.getRowCount() - marked));
    }

    /*** Set initial values for table dialog
     */
    private void initial_settings() {
        // The counters are refreshed first, then each filter widget takes the value ri reports, so
        // a restore undoes edits made to the fields since loading.
        update_information();

        jTextField_length_min.setText(String.valueOf(ri.getWordlength_min()));
        jTextField_length_max.setText(String.valueOf(ri.getWordlength_max()));
        jTextField_df_min.setText(String.valueOf(ri.getDF_min()));
        jTextField_df_max.setText(String.valueOf(ri.getDF_max()));
        JCheckBox_eng.setSelected(ri.getStop_en());
        JCheckBox_de.setSelected(ri.getStop_de());
        // Values in the Textarea
        String[] own = ri.getStop_other();
        // There are three cases. A null array unchecks the box and empties the area. A non-empty
        // array checks the box and writes one quoted path per line. An empty array leaves both
        // widgets as they were.
        if (own != null) {
            if (own.length > 0) {
                JCheckBox_own.setSelected(true);
                String textarea = "";
                for (int i = 0; i < own.length; i++) {
                    if (i == 0) {
                        textarea = textarea + "\"" + own[i] + "\"";
                    } else {
                        textarea = textarea + "\n\"" + own[i] + "\"";
                    }
                }
                jTextArea_stop_word_own.setText(textarea);
            }
        } else {
            JCheckBox_own.setSelected(false);
            jTextArea_stop_word_own.setText("");
        }
    }

    /**
     * Creates the popup listener
     */
    static class PopupListener extends MouseAdapter {
        /**
         * The rename field is created once per listener and reused each time the menu is rebuilt;
         * it is prefilled on each show.
         */
        JTextField jTextField_rename;
        JPopupMenu popup;
        final ReadIndexGUI owner;

        PopupListener(ReadIndexGUI gui, JPopupMenu popupMenu) {
            owner = gui;
            jTextField_rename = new JTextField();
            popup = popupMenu;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Both press and release are forwarded because isPopupTrigger is true on the press on
            // some platforms and on the release on others.
            ShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            ShowPopup(e);
        }

        private void ShowPopup(MouseEvent e) {
            // The menu appears only for the popup trigger and only when at least one row is
            // selected.
            if (e.isPopupTrigger() && owner.table.getSelectedRows().length > 0) {
                // the menu is built anew on each trigger
                popup.removeAll();
                JMenuItem menuItem_del = new JMenuItem("mark");
                menuItem_del.addActionListener(new ActionListener() { @Override
                public void actionPerformed(ActionEvent e) { popup_del_actionPerformed(e); } });

                popup.add(menuItem_del);
                JMenuItem menuItem_keep = new JMenuItem("unmark");
                menuItem_keep.addActionListener(new ActionListener() { @Override
                public void actionPerformed(ActionEvent e) { popup_keep_actionPerformed(e); } });

                popup.add(menuItem_keep);
                // renaming terms only if at least two terms are selected
                if (owner.table.getSelectedRows().length > 1) {
                    popup.addSeparator();
                    JMenu submenu = new JMenu("rename to ...");
                    jTextField_rename.setSize(new Dimension(70, 20));
                    // The rename field is prefilled with the term of the first selected row, read
                    // through the table.
                    jTextField_rename.setText(//
                    (String) owner.table.getValueAt(owner.table.getSelectedRows()[0], Mytablemodel.TERM_COL));

                    JMenuItem menuItem_ok = new JMenuItem("OK");
                    menuItem_ok.addActionListener(new ActionListener() { @Override
                    public void actionPerformed(ActionEvent e) { popup_ok_actionPerformed(e); } });

                    submenu.add(jTextField_rename);
                    submenu.add(menuItem_ok);
                    popup.add(submenu);
                }
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        /**
         * marks the selected terms in popup-menu_popup_delect
         */
        final void popup_del_actionPerformed(ActionEvent e) {
            // Each selected row is flagged through table.setValueAt, which reaches the model
            // through the sorter. The counters are then refreshed so the marked and remaining
            // values match.
            for (int i = 0; i < owner.table.getSelectedRows().length; i++) {
                owner.table.setValueAt(Boolean.TRUE, owner.table.getSelectedRows()[i], Mytablemodel.REMOVE_COL);
            }
            owner.tablemodel.fireTableDataChanged();
            owner.update_information();
        }

        /**
         * keeps the marked term in popup-menu_popup_keep
         */
        final void popup_keep_actionPerformed(ActionEvent e) {
            // Clears the flag on the selected rows the same way marking sets it.
            for (int i = 0; i < owner.table.getSelectedRows().length; i++) {
                owner.table.setValueAt(Boolean.FALSE, owner.table.getSelectedRows()[i], Mytablemodel.REMOVE_COL);
            }
            owner.tablemodel.fireTableDataChanged();
            owner.update_information();
        }

        /**
         * combines the selected terms into one term with the entered name
         */
        final void popup_ok_actionPerformed(ActionEvent e) {
            System.out.println("replace: ");
            Vector terms = new Vector<>();
            // terminlist records whether the new name equals one of the selected terms, which the
            // branches below use.
            boolean terminlist = false;
            Object t;

            for (int i = 0; i < owner.table.getSelectedRows().length; i++) {
                t = owner.table.getValueAt(owner.table.getSelectedRows()[i], Mytablemodel.TERM_COL);
                terms.add(t);
                if (jTextField_rename.getText().equals(t)) {
                    terminlist = true;
                }
            }

            // include the new name in the combination unless it is one of the selected terms
            if (!owner.tablemodel.ispresentTerm(jTextField_rename.getText())) {
                // The new name is not a term in the table, so there is no row to remove. The name
                // still joins the list handed to combineTerms.
                owner.tablemodel.removeRow(jTextField_rename.getText());
                terms.add(jTextField_rename.getText());
            } else if (!terminlist) {
                // The name is an existing term outside the selection, so its row is removed too
                // and merged into the combination. Example: selecting car and cars and renaming to
                // auto while an unselected auto row exists gives the list [car, cars, auto].
                owner.tablemodel.removeRow(jTextField_rename.getText());
                terms.add(jTextField_rename.getText());
            }

            // Every term in the list has its row removed from data before the combined row is
            // added.
            for (int i = 0; i < terms.size(); i++) {
                owner.tablemodel.removeRow(terms.get(i));
            }

            // The combined row comes from ReadIndex.combineTerms.
            RowTermInformation rti = ReadIndex.combineTerms(terms, jTextField_rename.getText());

            // The combined row is appended at the end of data. The fired event makes the table
            // re-read all rows and the counters follow.
            owner.tablemodel.addRow(rti);
            owner.tablemodel.fireTableDataChanged();
            owner.update_information();
        }
    }

    /**
     * creates the popupmenue in table
     */
    public void createPopupMenu() {
        // Every call creates a new menu and a new listener, which takes the place of the table's
        // earlier one. The menu is shown by PopupListener.ShowPopup.
        for (MouseListener listener : table.getMouseListeners()) {
            // Removing the old PopupListener first keeps exactly one popup listener on the table
            // after each right click.
            if (listener instanceof PopupListener) {
                table.removeMouseListener(listener);
            }
        }
        JPopupMenu popup = new JPopupMenu();
        popup.setSize(0, 0);
        // The new listener gets this frame and the fresh menu; it builds the menu entries itself
        // when the trigger arrives.
        MouseListener popupListener = new PopupListener(this, popup);
        table.addMouseListener(popupListener);
    }

    private void checkInputFields() throws NumberFormatException {
        jTextField_length_min.getText();
        jTextField_length_max.getText();
        jTextField_df_min.getText();
        jTextField_df_max.getText();
    }

    /*
     * ************************************************************************
     * index creation methods
     * *************************************************************************
     */

    /**
     * Open a Dialog to select directory where the documents are stored
     *
     * @param e
     *            ActionEvent
     */
    private void create_open_root_dir_actionPerformed(ActionEvent e) {
        // The chooser opens at the current source directory. Only an approved directory replaces
        // the field.
        JFileChooser chooser = new JFileChooser(jTextField_create_root.getText());
        chooser.setFileHidingEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            jTextField_create_root.setText(chooser.getSelectedFile().toString());
        }
    }

    /**
     * Open a Dialog to select a directory where the index should de stored
     *
     * @param e
     *            ActionEvent
     */
    private void create_open_index_dir_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(jTextField_create_index.getText());
        chooser.setFileHidingEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            jTextField_create_index.setText(chooser.getSelectedFile().toString());
            // The chosen index directory is also copied into the read tab's field, so Load can
            // open the newly built index without choosing it again.
            jTextField_index_dir.setText(chooser.getSelectedFile().toString());
        }
    }

    /**
     * create index from the files in the selected directories
     *
     * @param e
     *            ActionEvent
     */
    private void create_save_actionPerformed(ActionEvent e) {
        // Both directories are required. If either is empty an error dialog is shown and
        // FileIndexer is not called.
        if (jTextField_create_root.getText().equals("") || jTextField_create_index.getText().equals("")) {
            JOptionPane.showMessageDialog(null, "Please select a directory!", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            // setting arguments for calling the fileindexer function
            Vector vector = new Vector<>();
            // Extensions are added in a fixed order: .txt, .htm, .html, .pdf, .xls, .doc.
            if (JCheckBox_txt.isSelected()) {
                vector.add(".txt");
            }
            if (JCheckBox_htm.isSelected()) {
                vector.add(".htm");
            }
            if (JCheckBox_html.isSelected()) {
                vector.add(".html");
            }
            if (JCheckBox_pdf.isSelected()) {
                vector.add(".pdf");
            }
            if (JCheckBox_xls.isSelected()) {
                vector.add(".xls");
            }
            if (JCheckBox_doc.isSelected()) {
                vector.add(".doc");
            }
            // With no box checked, ".null" is added, so the argument list always has at least one
            // entry after the two directories.
            if (vector.size() == 0) {
                vector.add(".null");
            }

            // The layout is -i, source, -o, index, then the extensions. Choosing .txt and .pdf
            // with /docs and /idx gives -i /docs -o /idx .txt .pdf.
            String[] arguments = new String[4 + vector.size()];
            arguments[0] = "-i";
            arguments[1] = jTextField_create_root.getText();
            arguments[2] = "-o";
            arguments[3] = jTextField_create_index.getText();
            for (int i = 0; i < vector.size(); i++) {
                arguments[4 + i] = vector.get(i).toString();
            }
            try {
                // FileIndexer.main runs inside this action handler, so the handler returns only
                // after it finishes. An IOException is only printed, with no dialog.
                FileIndexer.main(arguments);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Function that gets the terms with the given marking from the table in a vector structure
     *
     * @return Vector termvector
     */
    private Vector getmarkedTerms(boolean marked) {

        // Walks the table's rows, so the returned terms follow the current sorting. A row is kept
        // when its flag's string form equals String.valueOf(marked): false gives the unmarked
        // terms and true gives the marked ones.
        Vector v = new Vector();
        int row = table.getRowCount();
        String term;
        String term_marked;
        for (int i = 0; i < row; i++) {
            term = table.getValueAt(i, ReadIndexGUI.Mytablemodel.TERM_COL).toString();
            term_marked = table.getValueAt(i, ReadIndexGUI.Mytablemodel.REMOVE_COL).toString();

            if (term_marked.equals(String.valueOf(marked))) {
                v.add(term);
            }
        }
        return v;
    }
}
