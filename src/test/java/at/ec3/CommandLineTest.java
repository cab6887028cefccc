/*
 * Builds a small corpus and its index once for the whole class, then drives FileIndexer and
 * ReadIndex through their main methods with command-line arguments and checks the index and model
 * files they leave behind. The static corpus and index are set up in indexCorpus and shared by
 * every test. Tests that need other options index into fresh temporary folders of their own. One
 * test starts a separate JVM so that the exit status and printed text of a failed run can be read.
 */
package at.ec3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line programs FileIndexer and ReadIndex, run as their users run them. */
public class CommandLineTest {

	/**
	 * A class rule, so the folder lives as long as the static corpus and index that all tests
	 * share.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static File corpus;
	static File index;

	@BeforeClass
	public static void indexCorpus() throws Exception {
		corpus = TestCorpus.write(tmp.newFolder("corpus"));
		index = TestCorpus.index(corpus, tmp.newFolder("index"));
	}

	/**
	 * Counts the documents whose "contents" field holds the term; for "parliament" that is
	 * election.txt, budget. and taxes.pdf, giving 3.
	 */
	private static int df(IndexReader reader, String term) throws Exception {
		return reader.docFreq(new Term("contents", term));
	}

	@Test
	public void indexesEachFileTypeWithItsFolderAsClass() throws Exception {
		IndexReader reader = IndexReader.open(index.getPath());
		// Four files in sport, four in politik and one in archiv make the 9 documents.
		assertEquals(9, reader.numDocs());
		// txt, html, doc, xls, pdf, a name ending in ".", and the XML file without -x
		for (String word : new String[] {"football", "tennis", "swimming", "rapid", "pensions", "budget", "glacier", "rivers"}) {
			assertEquals(word, 1, df(reader, word));
		}
		assertEquals(3, df(reader, "parliament"));
		// a .doc gives its extracted text alone, none of its raw bytes
		for (String junk : new String[] {"msworddoc", "word.document.8", "b", "e"}) {
			assertEquals(junk, 0, df(reader, junk));
		}
		// Walks every document number up to maxDoc, skipping documents without a path, to check
		// that swim.doc takes its folder name as its class.
		for (int i = 0; i < reader.maxDoc(); i++) {
			Document doc = reader.document(i);
			if (doc.get("path") != null && doc.get("path").endsWith("swim.doc")) {
				assertEquals("sport", doc.get("class"));
			}
		}
		reader.close();
	}

	@Test
	public void indexingSkipsDamagedFilesAndLeavesNoFileOpen() throws Exception {
		File folder = tmp.newFolder("open", "class");
		StringBuilder words = new StringBuilder("<html><body><p>");
		for (int i = 0; i < 12000; i++) {
			words.append("word ");
		}
		// more words than the index writer takes, so it stops reading early
		TestCorpus.write(new File(folder, "long.html"), words + "</p></body></html>");
		TestCorpus.write(new File(folder, "short.txt"), "A short text.");
		// Cut to its first 3000 bytes.
		TestCorpus.damaged("taxes.pdf", new File(folder, "damaged.pdf"));
		TestCorpus.copy("swim.doc", folder);
		TestCorpus.copy("scores.xls", folder);
		TestCorpus.write(new File(folder, "plain.doc"), "A text file named as a Word file.");
		File built = TestCorpus.index(folder, tmp.newFolder());
		// Run after indexing has finished, so any file still open here was opened during indexing
		// and never closed.
		assertEquals(Collections.emptyList(), TestCorpus.openFiles(folder));
		// the damaged PDF gives no text and plain.doc is no Word file: both are skipped, the rest indexed
		IndexReader reader = IndexReader.open(built.getPath());
		// The 4 are long.html, short.txt, swim.doc and scores.xls.
		assertEquals(4, reader.numDocs());
		reader.close();
	}

	@Test
	public void xpathIndexesOnlyTheSelectedElement() throws Exception {
		// Indexes only the archiv folder, with ".xml", "-x" and "//Content" appended after the -i
		// and -o pair; "glacier" sits only in the Title element, so it must be missing.
		File xmlIndex = TestCorpus.index(new File(corpus, "archiv"), tmp.newFolder(), ".xml", "-x", "//Content");
		IndexReader reader = IndexReader.open(xmlIndex.getPath());
		assertEquals(1, df(reader, "meltwater"));
		assertEquals(0, df(reader, "glacier"));
		reader.close();
	}

	@Test
	public void missingOptionsPrintTheErrorsAndUsageAndExit1() throws Exception {
		// Runs in a child JVM with the same java binary and classpath so that waitFor yields the
		// exit status; merging stderr into stdout lets one stream hold both the error and the
		// usage text.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), FileIndexer.class.getName(), "-i", corpus.getPath())
				.redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads to the end before waitFor, so the child cannot block on a full output pipe.
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		assertEquals(1, process.waitFor());
		assertTrue(out.toString(), out.toString().contains("Error: ") && out.toString().contains("Usage: "));
	}

	@Test
	public void buildsTheModelInEachFormat() throws Exception {
		String model = new File(tmp.getRoot(), "m").getPath();
		ReadIndex.main(new String[] {"-i", index.getPath(), "-m", model});
		String classes = new String(Files.readAllBytes(new File(model + ".clsinf").toPath()));
		assertTrue(classes, classes.contains("$NUM_CLASSES 3"));
		// Takes the rest of the "$CLASS_NAMES " line as space-separated names; if they were
		// "archiv politik sport", swim.doc would have to be followed by class number 2.
		String[] names = classes.split("\\$CLASS_NAMES ")[1].split("\n")[0].split(" ");
		assertTrue(classes, classes.contains("swim.doc " + Arrays.asList(names).indexOf("sport") + "\n"));
		String template = TestCorpus.gunzip(new File(model + ".tv.gz"));
		// The numbers fit document count, total count, least and most in one document, and total
		// over document count: football occurs twice in sport.txt alone, giving "1 2 2 2 2.0".
		assertTrue(template, template.matches("(?s).*\n\\d+ parliament 3 3 1 1 1.0\n.*"));
		assertTrue(template, template.matches("(?s).*\n\\d+ football 1 2 2 2 2.0\n.*"));
		// $XDIM 9 matches the nine indexed documents.
		assertTrue(TestCorpus.gunzip(new File(model + ".tfxidf.gz")).startsWith("$TYPE vec_tfxidf\n$XDIM 9\n"));
		assertEquals("", TestCorpus.gunzip(new File(model + ".removed.gz")));

		// With -f SVM and -n the output is model_norm.svm, one line per document.
		ReadIndex.main(new String[] {"-i", index.getPath(), "-m", model, "-f", "SVM", "-n"});
		String svm = new String(Files.readAllBytes(new File(model + "_norm.svm").toPath()));
		assertEquals(9, svm.split("\n").length);
		ReadIndex.main(new String[] {"-i", index.getPath(), "-m", model, "-f", "SVMsp"});
		String sparse = new String(Files.readAllBytes(new File(model + "_sparse.svm").toPath()));
		// Each sparse line starts with a one-digit class followed by index:value pairs.
		assertTrue(sparse, sparse.matches("(?s)\\d \\d+:[0-9.]+ .*"));
	}

	@Test
	public void reductionsMoveTermsFromTheModelToTheRemovedList() throws Exception {
		File own = TestCorpus.write(tmp.newFile("own.txt"), "tennis\nhours\n");
		String model = new File(tmp.getRoot(), "r").getPath();
		ReadIndex.main(new String[] {"-i", index.getPath(), "-m", model, "-e", "-d", "-r", "[0-9.]+",
				"--min_length", "2", "--max_df", "3", own.getPath()});
		String template = TestCorpus.gunzip(new File(model + ".tv.gz"));
		String removed = TestCorpus.gunzip(new File(model + ".removed.gz"));
		// English and German stop lists, the own list, the regexp, a length of 2 and a df of 3
		for (String term : new String[] {"were", "und", "der", "tennis", "hours", "2.0", "im", "parliament"}) {
			// The spaces around the term keep it from matching inside a longer term.
			assertFalse(term, template.contains(" " + term + " "));
			assertTrue(term, removed.contains(term + " "));
		}
		// football passes every reduction and keeps its statistics.
		assertTrue(template, template.contains(" football 1 2 2 2 2.0"));
	}
}
