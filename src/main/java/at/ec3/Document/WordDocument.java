package at.ec3.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;

public class WordDocument {
    /**
     * Walks sections, paragraphs and character runs in order. Each run is trimmed and followed by
     * one space, so runs "Hello " and "world" become "Hello world ". An empty run still adds a
     * space.
     */
    private StringBuffer getContent(File f)
            throws FileNotFoundException, IOException {
        StringBuffer stringbuffer = new StringBuffer();
        String string = "";

        HWPFDocument hwpfdoc;
        // POI closes the stream of a Word file it reads, but not of a file it refuses.
        FileInputStream fileinputstream = new FileInputStream(f);
        try {
            hwpfdoc = new HWPFDocument(fileinputstream);
        } finally {
            fileinputstream.close();
        }

        Range r = hwpfdoc.getRange();

        for (int x = 0; x < r.numSections(); x++) {
            Section sec = r.getSection(x);
            for (int y = 0; y < sec.numParagraphs(); y++) {
                Paragraph p = sec.getParagraph(y);
                for (int z = 0; z < p.numCharacterRuns(); z++) {
                    CharacterRun run = p.getCharacterRun(z);
                    string = run.text().trim();
                    stringbuffer.append(string + " ");
                }
            }
        }
        return stringbuffer;
    }

    /**
     * Creates a Document object from a {@link File}.
     * Uses POI's {@link HWPFDocument} to extract the contents of a MS Word
     * file.
     *
     * @param f The file to convert.
     * @return The Document object.
     * @see org.apache.lucene.document.Document
     */
    public Document Document(File f)
            throws FileNotFoundException, IOException {
        String s = "";

        GeneralDocument gd = new GeneralDocument();
        Document doc = gd.Document(f);

        // Parsing happens before the null check, so an exception from it ends the call before any
        // field is added.
        StringBuffer stringbuffer = getContent(f);

        if (doc != null) {

            // Summary metadata is optional; any failure is printed and indexing goes on.
            try {
                POIFileSystem fs = new POIFileSystem(f);
                fs.getSummaryInfo(f, doc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // if the length of the contents is > 0
            // include a summary in the index
            s = stringbuffer.toString().trim();
            // The text is trimmed, so a document whose runs are all whitespace gets no extracted
            // text and no summary.
            if (s.length() > 0) {
                if (doc != null) {

                    // Contents has to be indexed with tv --> for phrase Query
                    doc.add(new Field("contents", s, Field.Store.NO,
                            Field.Index.TOKENIZED, Field.TermVector.YES));

                    // 250 zeichen, die im hit als zusammenfassung gezeigt werden sollen
                    int i = Math.min(s.length(), 250);
                    // The summary holds at most 250 characters of the extracted text.
                    doc.add(new Field("summary", s.substring(0, i),
                            Field.Store.YES, Field.Index.NO));
                }
            }
        }
        return doc;
    }

    /**
     * Uses the same extraction as Document, trimmed, with no Lucene fields.
     */
    public String getText(File f)
            throws FileNotFoundException, IOException {
        String content = "";

        StringBuffer stringbuffer = getContent(f);
        content = stringbuffer.toString().trim();

        return content;
    }
}
