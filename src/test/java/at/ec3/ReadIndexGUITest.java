/*
 * Opens a fresh ReadIndexGUI for each test against one shared corpus and index, and works it as a
 * user would. Private fields are reached by reflection, text and ticks are set on the event
 * thread, and press clicks a button while the test thread answers any modal message or file
 * chooser. row, marked and select find table rows by term, so the checks do not depend on row
 * order. Most tests start with press("load"), which fills the table that later steps mark, sort,
 * merge, remove and save.
 */
package at.ec3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import org.apache.lucene.index.IndexReader;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The window, under Xvfb: fields are filled and buttons pressed on the event thread. */
public class ReadIndexGUITest {

	/**
	 * The corpus and index are built once for the class; only the window is new for each test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static File corpus;
	static File index;
	ReadIndexGUI gui;
	JTable table;

	@BeforeClass
	public static void indexCorpus() throws Exception {
		corpus = TestCorpus.write(tmp.newFolder("corpus"));
		index = TestCorpus.index(corpus, tmp.newFolder("index"));
	}

	@Before
	public void openWindow() throws Exception {
		// Built on the event thread and waited for, so gui is set before the fields are read.
		SwingUtilities.invokeAndWait(() -> gui = new ReadIndexGUI());
		table = field("table");
		type("jTextField_index_dir", index.getPath());
		// Saved models land in the temporary root, where the tests look for index.tv.gz and the
		// others.
		type("jTextField_model_dir", tmp.getRoot().getPath());
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field field = ReadIndexGUI.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(gui);
	}

	private void type(String name, String text) throws Exception {
		JTextComponent component = field(name);
		SwingUtilities.invokeAndWait(() -> component.setText(text));
	}

	private void tick(String name, boolean selected) throws Exception {
		AbstractButton button = field(name);
		SwingUtilities.invokeAndWait(() -> button.setSelected(selected));
	}

	private String label(String name) throws Exception {
		return ((JLabel) field(name)).getText();
	}

	/**
	 * Depth-first search that checks each component before its children and returns the first
	 * match, or null.
	 */
	private static <T> T child(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			T found = component instanceof Container ? child((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Presses the button on the event thread. A modal message is read and closed from this
	 * thread, and a file chooser is answered with the given file. Returns the message, or null.
	 */
	private String press(String name, File choose) throws Exception {
		JButton button = field(name);
		CountDownLatch done = new CountDownLatch(1);
		// invokeLater rather than invokeAndWait, because doClick may open a modal dialog that
		// holds the event thread until it is closed; waiting on it here would deadlock.
		SwingUtilities.invokeLater(() -> {
			try {
				button.doClick();
			} finally {
				// Counted down in finally, so an exception in the handler still ends the polling
				// loop below.
				done.countDown();
			}
		});
		String shown = null;
		// Every 50 ms, scans all windows for a showing dialog until the click has returned.
		while (!done.await(50, TimeUnit.MILLISECONDS)) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = child(window, JOptionPane.class);
					JFileChooser chooser = child(window, JFileChooser.class);
					if (pane != null) {
						// If more than one message is shown, the last one is returned.
						shown = String.valueOf(pane.getMessage());
						// Setting the value on the event thread closes the option pane's dialog.
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
					} else if (chooser != null) {
						SwingUtilities.invokeLater(() -> {
							chooser.setSelectedFile(choose);
							chooser.approveSelection();
						});
					}
					// Waits until the dialog is gone, so the next pass does not answer it a second
					// time.
					while (window.isShowing()) {
						Thread.sleep(20);
					}
				}
			}
		}
		return shown;
	}

	private String press(String name) throws Exception {
		return press(name, null);
	}

	/**
	 * Linear search by the term column; -1 means no row shows the term, which the tests use to
	 * prove a row was removed.
	 */
	private int row(String term) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (term.equals(table.getValueAt(i, ReadIndexGUI.Mytablemodel.TERM_COL))) {
				return i;
			}
		}
		return -1;
	}

	private boolean marked(String term) {
		// The REMOVE_COL cell holds the Boolean mark of the term's row.
		return (Boolean) table.getValueAt(row(term), ReadIndexGUI.Mytablemodel.REMOVE_COL);
	}

	/**
	 * Clears first, so afterwards exactly the given terms are selected.
	 */
	private void select(String... terms) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			table.clearSelection();
			for (String term : terms) {
				table.addRowSelectionInterval(row(term), row(term));
			}
		});
	}

	/**
	 * The MOUSE_CLICKED event lands at the horizontal centre of the column's header cell with a
	 * click count of 1 and goes to the header's mouse listeners, as a real click would.
	 */
	private void clickHeader(int column) throws Exception {
		JTableHeader header = table.getTableHeader();
		int x = (int) header.getHeaderRect(column).getCenterX();
		SwingUtilities.invokeAndWait(() -> header.dispatchEvent(
				new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void createIndexFromTheChosenFolders() throws Exception {
		// The create fields are still empty, so a message appears instead of an index.
		assertEquals("Please select a directory!", press("create_save"));
		File created = tmp.newFolder();
		type("jTextField_create_root", new File(corpus, "politik").getPath());
		type("jTextField_create_index", created.getPath());
		tick("JCheckBox_pdf", false);
		// null means no dialog was shown.
		assertNull(press("create_save"));
		IndexReader reader = IndexReader.open(created.getPath());
		// election.txt, tiere.txt and "budget." (read as text); taxes.pdf is not ticked
		assertEquals(3, reader.numDocs());
		reader.close();
	}

	@Test
	public void loadFillsTheTableAndTheCountersWithTheReductionsApplied() throws Exception {
		type("jTextField_index_dir", tmp.newFolder().getPath());
		assertEquals("Please select an other directory. No index files were found!", press("load"));
		type("jTextField_index_dir", index.getPath());
		assertNull(press("load"));
		// All 50 terms of the index are listed.
		assertEquals(50, table.getRowCount());
		int row = row("parliament");
		// Column 0 holds the mark and is skipped, so expected value col - 1 belongs to column col.
		for (int col = 1; col < 8; col++) {
			assertEquals(new Object[] {"parliament", 10, 3, 3, 1, 1, "1.0"}[col - 1], table.getValueAt(row, col));
		}
		// Terms, marked, remaining and documents are joined so one comparison checks all four.
		assertEquals("50 0 50 9", label("jLabel_Terms_v") + " " + label("jLabel_marked_terms_v") + " "
				+ label("jLabel_remaining_terms_v") + " " + label("jLabel_Doc_v"));
		// The bound takes effect on load: the reload with it keeps 2 of the 50 terms.
		type("jTextField_df_min", "1");
		press("load");
		assertEquals(2, table.getRowCount());
	}

	@Test
	public void theTableIsSortedByTermOrByAClickedHeaderAndNumbered() throws Exception {
		// The table's parent is the viewport, whose parent is the scroll pane holding the
		// row-number list.
		JList numbers = (JList) ((JScrollPane) table.getParent().getParent()).getRowHeader().getView();
		int[] told = {0};
		// The proxy counts every ListDataListener call, of any kind.
		numbers.getModel().addListDataListener((ListDataListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ListDataListener.class}, (proxy, method, args) -> told[0]++));
		press("load");
		// the row numbers are told of the new rows, so they are drawn again: 1 to 50
		assertTrue(told[0] > 0);
		// The last of the 50 entries is "50", so the numbers run from 1.
		assertEquals("50", numbers.getModel().getElementAt(49));
		// Before any header click, terms stand in strictly rising order.
		for (int i = 1; i < table.getRowCount(); i++) {
			assertTrue(table.getValueAt(i - 1, 1).toString().compareTo(table.getValueAt(i, 1).toString()) < 0);
		}
		// The first click sorts by DF ascending, putting parliament, with DF 3, last; a second
		// click on the same column turns the order to descending.
		clickHeader(ReadIndexGUI.Mytablemodel.DF_COL);
		assertEquals("parliament", table.getValueAt(table.getRowCount() - 1, 1));
		clickHeader(ReadIndexGUI.Mytablemodel.DF_COL);
		assertEquals("parliament", table.getValueAt(0, 1));
		assertEquals("were", table.getValueAt(1, 1));
		// the model follows the terms' own columns, whatever the table's order
		press("save");
		String template = TestCorpus.gunzip(new File(tmp.getRoot(), "index.tv.gz"));
		// The ids 0 and 1 follow the descending DF order shown in the table.
		assertTrue(template, template.contains("0 parliament 3 3 1 1 1.0\n1 were 2 2 1 1 1.0\n"));
	}

	@Test
	public void applyMarksTermsOutsideTheBoundsInTheStopListsOrMatchingTheRegexp() throws Exception {
		press("load");
		// An own stop list holding tennis, typed in quotes into the text area.
		File own = TestCorpus.write(tmp.newFile(), "tennis\n");
		type("jTextField_length_min", "2");
		type("jTextField_df_max", "3");
		tick("JCheckBox_eng", true);
		tick("JCheckBox_de", true);
		tick("JCheckBox_own", true);
		type("jTextArea_stop_word_own", "\"" + own.getPath() + "\"");
		type("jTextField_regexp", "[0-9.]+");
		assertNull(press("apply"));
		for (String term : new String[] {"im", "parliament", "were", "und", "tennis", "2.0"}) {
			assertTrue(term, marked(term));
		}
		assertFalse(marked("football"));
		// Nine in all: the six above and others caught by the same rules.
		assertEquals("9", label("jLabel_marked_terms_v"));
		// "[" is no valid regular expression; after that, a word in a number field gives its own
		// message.
		type("jTextField_regexp", "[");
		assertEquals("You have entered an invalid regular expression!", press("apply"));
		type("jTextField_df_max", "many");
		assertEquals("Please use numbers only!", press("apply"));
	}

	@Test
	public void markUnmarkAndRemoveRows() throws Exception {
		press("load");
		// Marks football directly through column 0.
		SwingUtilities.invokeAndWait(() -> table.setValueAt(Boolean.TRUE, row("football"), 0));
		// A listener built on its own, with an empty menu, so its actions can be called without a
		// right click.
		ReadIndexGUI.PopupListener popup = new ReadIndexGUI.PopupListener(gui, new JPopupMenu());
		select("tennis", "hours");
		// Marks tennis and hours; the next step unmarks hours, leaving football and tennis marked,
		// hence "2".
		SwingUtilities.invokeAndWait(() -> popup.popup_del_actionPerformed(null));
		select("hours");
		SwingUtilities.invokeAndWait(() -> popup.popup_keep_actionPerformed(null));
		assertTrue(marked("football") && marked("tennis") && !marked("hours"));
		assertEquals("2", label("jLabel_marked_terms_v"));
		// Removing the 2 marked rows leaves 48 of 50.
		press("remove");
		assertEquals(48, table.getRowCount());
		assertEquals(-1, row("football"));
		assertEquals(-1, row("tennis"));
	}

	@Test
	public void rightClicksKeepOneMenuWithItsItemsOnce() throws Exception {
		press("load");
		select("tennis");
		// Selects tab 1 and shows the window, so the table is on screen when the popup menu opens.
		JTabbedPane tabs = field("tabbedPane");
		SwingUtilities.invokeAndWait(() -> {
			tabs.setSelectedIndex(1);
			gui.setVisible(true);
		});
		ReadIndexGUI.PopupListener[] listener = new ReadIndexGUI.PopupListener[1];
		int[] listeners = {0};
		SwingUtilities.invokeAndWait(() -> {
			// Three right clicks, each a press, release and click; only the press is flagged as a
			// popup trigger.
			for (int i = 0; i < 3; i++) {
				for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
					table.dispatchEvent(new MouseEvent(table, id, 0, 0, 5, 5, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
				}
			}
			// After three right clicks, the table must still hold exactly one PopupListener
			// (checked below).
			for (MouseListener each : table.getMouseListeners()) {
				if (each instanceof ReadIndexGUI.PopupListener) {
					listeners[0]++;
					listener[0] = (ReadIndexGUI.PopupListener) each;
				}
			}
			MouseEvent trigger = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3);
			// Two more triggers on the same listener must not add menu items a second time.
			listener[0].mousePressed(trigger);
			listener[0].mousePressed(trigger);
			// Hidden and disposed in the same event-thread task, so nothing of this test stays on
			// screen.
			listener[0].popup.setVisible(false);
			gui.dispose();
		});
		assertEquals(1, listeners[0]);
		// mark and unmark, once
		assertEquals(2, listener[0].popup.getComponentCount());
	}

	@Test
	public void mergeAndSaveAfterAReducedLoad() throws Exception {
		type("jTextField_regexp", "[0-9.]+");
		// SOMlib output without normalisation.
		tick("jRadioButton_out_somlib", true);
		tick("jRadioButton_norm_no", true);
		press("load");
		assertNull(press("save"));
		File template = new File(tmp.getRoot(), "index.tv.gz");
		assertTrue(TestCorpus.gunzip(template).contains(" football 1 2 2 2 2.0\n"));

		ReadIndexGUI.PopupListener popup = new ReadIndexGUI.PopupListener(gui, new JPopupMenu());
		// Merges the selected parliament and budget rows into one row named by the rename field.
		select("parliament", "budget");
		popup.jTextField_rename.setText("politics");
		SwingUtilities.invokeAndWait(() -> popup.popup_ok_actionPerformed(null));
		assertEquals(-1, row("parliament"));
		// budget. holds both terms, election.txt and taxes.pdf parliament alone
		assertEquals(4, table.getValueAt(row("politics"), ReadIndexGUI.Mytablemodel.TF_COL));
		press("save");
		String text = TestCorpus.gunzip(template);
		// politics: 3 documents, 4 in total, 1 to 2 per document (2 in budget.), and 4/3 as the
		// mean.
		assertTrue(text, text.contains(" politics 3 4 1 2 1.3333333333333333\n"));
		assertTrue(text, text.contains(" football 1 2 2 2 2.0\n"));
		assertFalse(text, text.contains(" budget "));
		// The tfxidf file is written alongside the template.
		assertTrue(new File(tmp.getRoot(), "index.tfxidf.gz").exists());
	}

	@Test
	public void restoreBringsBackTheLoadedTermsAndSettingsUnmarked() throws Exception {
		// With this regexp the load keeps 48 rows; applying a minimum length of 5 and removing the
		// marked rows shrinks the table, and clear brings back all 48 unmarked, with the length
		// field reset to "0".
		type("jTextField_regexp", "[0-9.]+");
		press("load");
		type("jTextField_length_min", "5");
		press("apply");
		press("remove");
		assertTrue(table.getRowCount() < 48);
		press("clear");
		assertEquals(48, table.getRowCount());
		assertEquals("0", label("jLabel_marked_terms_v"));
		assertEquals("0", ((JTextComponent) field("jTextField_length_min")).getText());
	}

	@Test
	public void saveWritesTheMarkedTermsToTheChosenFile() throws Exception {
		press("load");
		SwingUtilities.invokeAndWait(() -> {
			table.setValueAt(Boolean.TRUE, row("tennis"), 0);
			table.setValueAt(Boolean.TRUE, row("football"), 0);
		});
		File terms = new File(tmp.getRoot(), "marked.txt");
		// The chooser is answered with marked.txt, which receives the marked terms in table order,
		// one per line, with no trailing newline.
		press("saveterms", terms);
		assertEquals("football\ntennis", new String(Files.readAllBytes(terms.toPath())));
	}

	@Test
	public void saveModelLeavesTheMarkedTermsOut() throws Exception {
		// Nothing is loaded yet, so save refuses.
		assertEquals("At least one term should be listed!", press("save"));
		press("load");
		// An empty model name is refused before anything is written.
		type("jTextField_model", "");
		assertEquals("Please insert a model name!", press("save"));
		type("jTextField_model", "svm");
		tick("jRadioButton_out_svm", true);
		SwingUtilities.invokeAndWait(() -> table.setValueAt(Boolean.TRUE, row("football"), 0));
		assertNull(press("save"));
		// One line per document; the marked football is kept out of the template and written to
		// the removed list instead.
		assertEquals(9, Files.readAllLines(new File(tmp.getRoot(), "svm_norm.svm").toPath()).size());
		assertFalse(TestCorpus.gunzip(new File(tmp.getRoot(), "svm.tv.gz")).contains(" football "));
		assertTrue(TestCorpus.gunzip(new File(tmp.getRoot(), "svm.removed.gz")).contains("football 1"));
	}
}
