/*
 * Calls getText of each document type directly on small written files and on bundled fixtures, and
 * compares the extracted text. It also checks that no file stays open after extraction, including
 * after a failed one, that a uid turns back into its path, and that the bundled English stop list
 * can be printed.
 */
package at.ec3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import at.ec3.Document.ExcelDocument;
import at.ec3.Document.GeneralDocument;
import at.ec3.Document.HTMLDocument;
import at.ec3.Document.PDFDocument;
import at.ec3.Document.TextDocument;
import at.ec3.Document.WordDocument;

/** The public calls: each document type's text, the uid, and the bundled stop list. */
public class DocumentTest {

	/**
	 * A fresh folder per test, so openFiles sees only this test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachDocumentTypeGivesItsText() throws Exception {
		File text = TestCorpus.write(tmp.newFile("a.txt"), "Meltwater rivers\ncarved canyons\n");
		// The two lines come back joined by a single space, without the trailing newline.
		assertEquals("Meltwater rivers carved canyons", new TextDocument().getText(text));
		File html = TestCorpus.write(tmp.newFile("a.html"),
				"<html><head><title>Report</title></head><body><p>The tennis <b>match</b> lasted.</p></body></html>");
		// Runs of whitespace are collapsed first, so only the words and their order (title before
		// body) are compared.
		assertEquals("Report The tennis match lasted.", new HTMLDocument().getText(html).replaceAll("\\s+", " "));
		assertEquals("Taxes and pensions dominate the parliament agenda.",
				new PDFDocument().getText(TestCorpus.fixture("taxes.pdf")));
		assertEquals("team goals rapid 3.0 austria 2.0", new ExcelDocument().getText(TestCorpus.fixture("scores.xls")));
		assertEquals("Swimming records were broken at the championship.",
				new WordDocument().getText(TestCorpus.fixture("swim.doc")));
	}

	@Test
	public void extractingTextLeavesNoFileOpen() throws Exception {
		File text = TestCorpus.write(tmp.newFile("c.txt"), "Meltwater rivers\n");
		File doc = TestCorpus.write(tmp.newFile("plain.doc"), "A text file named as a Word file.");
		new TextDocument().getText(text);
		try {
			// Text in a file named .doc must raise IllegalArgumentException; the empty catch is
			// the expected path.
			new WordDocument().getText(doc);
			fail("a text file is no Word file");
		} catch (IllegalArgumentException e) {
		}
		assertEquals(Collections.emptyList(), TestCorpus.openFiles(tmp.getRoot()));
	}

	@Test
	public void uidTurnsBackIntoThePath() throws Exception {
		File file = tmp.newFile("b.txt");
		GeneralDocument general = new GeneralDocument();
		String uid = general.uid(file);
		// The uid starts with the path, every '/' replaced by '\0', followed by one more '\0';
		// uid2url must give back the exact path.
		assertTrue(uid.startsWith(file.getPath().replace('/', '\0') + "\0"));
		assertEquals(file.getPath(), general.uid2url(uid));
	}

	@Test
	public void readTextFromJarPrintsTheEnglishStopList() {
		// System.out is swapped to capture the printout and restored in finally even if the call
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			new ReadIndex().readTextFromJar(ReadIndex.STOPPWORDS_EN);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().startsWith("a\nabout\n"));
		assertTrue(printed.toString().contains("\nthe\n") && printed.toString().contains("\nwere\n"));
	}
}
