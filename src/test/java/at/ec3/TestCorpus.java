package at.ec3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The documents the tests index: two class folders holding one file of each type, and an XML
 * file in a third. The .doc, .xls and .pdf files were made with LibreOffice.
 */
class TestCorpus {

	static File write(File root) throws IOException {
		File sport = new File(root, "sport");
		File politik = new File(root, "politik");
		File archiv = new File(root, "archiv");
		sport.mkdirs();
		politik.mkdirs();
		archiv.mkdirs();
		write(new File(sport, "sport.txt"), "The football season starts today and the football fans cheer.");
		write(new File(sport, "match.html"),
				"<html><head><title>Match report</title></head><body><p>The tennis match lasted five hours.</p></body></html>");
		copy("swim.doc", sport);
		copy("scores.xls", sport);
		write(new File(politik, "election.txt"), "Election results in the parliament were announced. The chancellor spoke.");
		write(new File(politik, "budget."), "The budget debate in parliament was long.");
		write(new File(politik, "tiere.txt"), "Der Hund und die Katze spielen im Garten.");
		copy("taxes.pdf", politik);
		write(new File(archiv, "note.xml"), "<?xml version=\"1.0\"?>\n"
				+ "<Archive><Title>Glacier survey</Title><Content>Meltwater <b>rivers</b> carved canyons</Content></Archive>");
		return root;
	}

	static File index(File corpus, File index, String... args) throws IOException {
		String[] all = new String[args.length + 4];
		all[0] = "-i";
		all[1] = corpus.getPath();
		all[2] = "-o";
		all[3] = index.getPath();
		System.arraycopy(args, 0, all, 4, args.length);
		FileIndexer.main(all);
		return index;
	}

	static File write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	static File fixture(String name) throws IOException {
		File file = File.createTempFile("fixture", name);
		file.deleteOnExit();
		InputStream in = TestCorpus.class.getResourceAsStream(name);
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		return file;
	}

	static void copy(String name, File dir) throws IOException {
		Files.copy(fixture(name).toPath(), new File(dir, name).toPath());
	}

	/** A copy of the fixture cut after its first bytes, as a damaged file of its type. */
	static File damaged(String name, File copy) throws IOException {
		Files.write(copy.toPath(), Arrays.copyOf(Files.readAllBytes(fixture(name).toPath()), 3000));
		return copy;
	}

	/** The files in the folder, and the PDFBox scratch files, that this JVM holds open (Linux). */
	static List<String> openFiles(File folder) throws IOException {
		List<String> open = new ArrayList<>();
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			try {
				File target = Files.readSymbolicLink(descriptor.toPath()).toFile();
				if (target.getPath().startsWith(folder.getCanonicalPath()) || target.getName().matches("pdfbox.*tmp")) {
					open.add(target.getPath());
				}
			} catch (IOException closed) {
			}
		}
		return open;
	}

	/** The text of a gzipped model file. */
	static String gunzip(File file) throws IOException {
		InputStream in = new GZIPInputStream(new FileInputStream(file));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString();
	}
}
