/*
 * Turns a PDF file into a Lucene Document or into plain text with the PDFBox parser. Document
 * starts from the file fields that GeneralDocument builds, then parses the PDF, tries decryption
 * when it is encrypted, strips its text into an in-memory buffer and adds contents, a summary and
 * the non-empty metadata fields. Any failure in those steps is only printed, so the caller still
 * gets the file fields plus whatever was added before the failure. getText runs the same parse,
 * decrypt and strip steps but lets exceptions reach the caller and returns only the trimmed text.
 */
package at.ec3.Document;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.pdfbox.encryption.DocumentEncryption;
import org.pdfbox.exceptions.CryptographyException;
import org.pdfbox.exceptions.InvalidPasswordException;
import org.pdfbox.pdfparser.PDFParser;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.PDDocumentInformation;
import org.pdfbox.util.PDFTextStripper;

/**
 * A class to handle documents of types like PDF (*.pdf)
 * 
 */
public class PDFDocument
{	
    /**
     * Creates a Lucene-Document containing the most important information of a PDF-file
     * 
     * @param f The file
     * @return The created document
     * @throws FileNotFoundException
     * @throws IOException
     */
    public Document Document(File f)
    	throws FileNotFoundException, IOException
    {
    	// The returned Document already holds uid, url, class, path, folder, name, modified and
    	// size; everything below only adds to it.
    	GeneralDocument gd = new GeneralDocument();
        Document doc = gd.Document(f);
        
        // Extraction the Text of the PDF-file
        PDDocument pddocument = null;
        try
        {
            PDFParser pdfparser = new PDFParser(new FileInputStream(f));
            pdfparser.parse();
            
            pddocument = pdfparser.getPDDocument();
            // Decryption runs before the stripper and the metadata reads below; if it throws, the
            // catch block takes over and no contents or metadata field is added.
            if (pddocument.isEncrypted())
            {
                //Try the empty user password
                DocumentEncryption decryptdocument = new DocumentEncryption(pddocument);
                decryptdocument.decryptDocument("");
            }

            // Text goes through a writer into a byte buffer and back into a String; the writer and
            // new String both use the platform default charset, so the round trip keeps whatever
            // that charset can encode.
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            OutputStreamWriter outputstreamwriter = new OutputStreamWriter(bytearrayoutputstream);
            PDFTextStripper pdftextstripper = new PDFTextStripper();
            pdftextstripper.writeText(pddocument, outputstreamwriter);
            
            // Closing the writer flushes its buffered characters into the byte array; reading the
            // bytes before this could lose the end of the text.
            outputstreamwriter.close();
            String s = new String(bytearrayoutputstream.toByteArray()).trim();
            // Text that is empty after trimming adds neither contents nor summary; contents is
            // indexed with term vectors but not stored, so summary is the only stored text.
            if(s.length() > 0)
            	if (doc!=null)
            	{
                    doc.add(new Field("contents", s, Field.Store.NO, Field.Index.TOKENIZED, Field.TermVector.YES));
                    // The summary is the first 250 characters of the trimmed text, or all of it if
                    // shorter: a 1000-character text gives characters 0 to 249, a 90-character
                    // text all 90.
                    int i = Math.min(s.length(), 250);
                    doc.add(new Field("summary", s.substring(0, i), Field.Store.YES, Field.Index.NO));
            	}
            	else System.err.println("PDFDokument doc == null !!!");

            if (doc!=null)
            {
                PDDocumentInformation pddocumentinformation = pddocument.getDocumentInformation();
                
                String title = pddocumentinformation.getTitle();
                if(title != null)
                	doc.add(new Field("title", title, Field.Store.YES, Field.Index.NO));
                
                // Author, creator, keywords, producer and subject are added trimmed and only when
                // non-blank; title is added as it is whenever it is not null, even when blank.
                if(pddocumentinformation.getAuthor() != null)
                	if(pddocumentinformation.getAuthor().trim().length() > 0)
                		doc.add(new Field("author", pddocumentinformation.getAuthor().trim(), Field.Store.YES, Field.Index.NO));
                
                if(pddocumentinformation.getCreationDate() != null)
                {
                	Date date = pddocumentinformation.getCreationDate().getTime();
                    // Dates before the epoch have negative milliseconds and are skipped; the rest
                    // are stored as DateTools strings at millisecond resolution, which sort in
                    // time order.
                    if (date.getTime() >= 0)
                    	doc.add(new Field("creationDate", DateTools.dateToString(date, DateTools.Resolution.MILLISECOND), Field.Store.YES, Field.Index.NO));
                }
                
                if(pddocumentinformation.getCreator() != null)
                	if(pddocumentinformation.getCreator().trim().length() > 0)
                		doc.add(new Field("creator", pddocumentinformation.getCreator().trim(), Field.Store.YES, Field.Index.NO));
                
                if(pddocumentinformation.getKeywords() != null)
                	if(pddocumentinformation.getKeywords().trim().length() > 0)
                		doc.add(new Field("keywords", pddocumentinformation.getKeywords().trim(), Field.Store.YES, Field.Index.NO));
                
                if(pddocumentinformation.getModificationDate() != null)
                {
                	Date date = pddocumentinformation.getModificationDate().getTime();
                    if(date.getTime() >= 0L)
                    	doc.add(new Field("modificationDate", DateTools.dateToString(date, DateTools.Resolution.MILLISECOND), Field.Store.YES, Field.Index.NO));
                }
                
                if(pddocumentinformation.getProducer() != null)
                	if(pddocumentinformation.getProducer().trim().length() > 0)
                		doc.add(new Field("producer", pddocumentinformation.getProducer().trim(), Field.Store.YES, Field.Index.NO));
                
                if(pddocumentinformation.getSubject() != null)
                	if(pddocumentinformation.getSubject().trim().length() > 0)
                		doc.add(new Field("subject", pddocumentinformation.getSubject().trim(), Field.Store.YES, Field.Index.NO));
            }
        }
        catch(Exception exception)
        {
            // The stack trace is the only sign of the failure; doc is still returned with the
            // fields added so far.
            exception.printStackTrace();
        }
        finally
        {
            // The parser closes the file itself; the parsed document holds a scratch file until
            // it is closed, also when decryption or extraction fails.
            if (pddocument != null)
                pddocument.close();
        }
        return doc;
    }

    
    /**
     * Get the Text of the Document
     * 
     * @param f
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     * @throws CryptographyException
     * @throws InvalidPasswordException
     */
    public String getText(File f)
    	throws FileNotFoundException, IOException, CryptographyException, InvalidPasswordException
    {
        String content = "";

        // Get the Text of the PDF-Document
        PDDocument pddocument = null;
        PDFParser pdfparser = new PDFParser(new FileInputStream(f));
        pdfparser.parse();
        pddocument = pdfparser.getPDDocument();
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        // The finally block closes the parsed document whether decryption or extraction succeeds
        // or throws; the text is read from the byte buffer only after that.
        try
        {
            if (pddocument.isEncrypted())
            {
                // Only the empty user password is tried
                DocumentEncryption decryptdocument = new DocumentEncryption(pddocument);
                decryptdocument.decryptDocument("");
            }
            OutputStreamWriter outputstreamwriter = new OutputStreamWriter(bytearrayoutputstream);
            PDFTextStripper pdftextstripper = new PDFTextStripper();
            pdftextstripper.writeText(pddocument, outputstreamwriter);
            outputstreamwriter.close();
        }
        finally
        {
            pddocument.close();
        }
        content = new String(bytearrayoutputstream.toByteArray()).trim();
        
        return content;
    }
}
