/*
 * Command-line tool that builds a new Lucene index from a directory tree. main parses the options
 * with JSAP, opens an IndexWriter that creates the index, and walks the input directory through
 * indexDocs. It then optimizes and closes the writer and prints the elapsed milliseconds.
 * indexDocs recurses through subdirectories and hands each file to a document extractor chosen by
 * its file extension. The XPath option is kept in the static field xpath because the static
 * indexDocs reads it for XML files, so main must set it before the walk starts.
 */
package at.ec3;

import at.ec3.Document.ExcelDocument;
import at.ec3.Document.HTMLDocument;
import at.ec3.Document.PDFDocument;
import at.ec3.Document.TextDocument;
import at.ec3.Document.WordDocument;
import at.ec3.Document.XMLDocument;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.UnflaggedOption;
import com.martiansoftware.jsap.stringparsers.StringStringParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;

public class FileIndexer {
	
	/**
	 * Set once by main from the -x option before indexing starts; only the XML branch of indexDocs
	 * reads it.
	 */
	static String xpath;
	
	public static void main(String[] args) throws IOException {
		
		// Commandline Parsing
		JSAP jsap = new JSAP();
			// A failed registration is only printed, so parsing still runs with whichever options
			// did register.
			FlaggedOption opt = new FlaggedOption("inputDirectory")
				.setStringParser(new StringStringParser())
			  .setShortFlag('i')
				.setLongFlag(JSAP.NO_LONGFLAG)
				.setRequired(true);
			opt.setHelp("directory from where the indexing will be performed recursively");
			try {
			  jsap.registerParameter(opt);
			} catch (JSAPException e) {
		    System.out.println( " caught a " + e.getClass() +
			             "\n with message: " + e.getMessage() );
			  e.printStackTrace();
			}
			opt = new FlaggedOption("outputIndex")
				.setStringParser(new StringStringParser())
			  .setShortFlag('o')
				.setLongFlag(JSAP.NO_LONGFLAG)
				.setRequired(true);
			opt.setHelp("directory where the index will be stored");
			try {
			  jsap.registerParameter(opt);
			} catch (JSAPException e) {
		    System.out.println( " caught a " + e.getClass() +
			             "\n with message: " + e.getMessage() );
			  e.printStackTrace();
			}
			// Greedy unflagged option: every remaining argument becomes a file extension, and the
			// seven defaults apply only when none are given.
			UnflaggedOption opt2 = new UnflaggedOption("filetypes")
			  .setStringParser(new StringStringParser())
			  .setDefault(new String[]{".txt", ".html", ".htm", ".doc", ".pdf", ".xls", ".xml"})
				.setRequired(false)
			  .setGreedy(true);
			//Add help descriptions here
			opt2.setHelp("filetypes with should be included in the index - eg. .txt .html ...");
			try {
			  jsap.registerParameter(opt2);
			} catch (JSAPException e) {
		    System.out.println( " caught a " + e.getClass() +
			             "\n with message: " + e.getMessage() );
			  e.printStackTrace();
			}
			opt = new FlaggedOption("XPath")
				.setStringParser(new StringStringParser())
			  .setShortFlag('x')
				.setLongFlag(JSAP.NO_LONGFLAG)
				.setRequired(false);
			opt.setHelp("for XML files only: Select nodes to index (default is to index all textnodes)");
			try {
			  jsap.registerParameter(opt);
			} catch (JSAPException e) {
		    System.out.println( " caught a " + e.getClass() +
			             "\n with message: " + e.getMessage() );
			  e.printStackTrace();
			}
      // On a parse failure the program prints each error, the usage line and the full help, then
      // exits with status 1 before any index is opened.
      JSAPResult config = jsap.parse(args);
			if (!config.success()) 
			{
				// print out specific error messages describing the problems
				// with the command line, THEN print usage, THEN print full
				// help.
				//
				System.err.println();
	
				// now, iterate over the error messages and print each one
				// to the screen 
				for (Iterator errs = config.getErrorMessageIterator();
						errs.hasNext();) 
				{
					System.err.println("Error: " + errs.next());
				}
	
				// print the usage message 
				System.err.println();
				System.err.println("Usage: java " + FileIndexer.class);
				System.err.println("                " + jsap.getUsage());
				System.err.println();
	
				// show full help 
				System.err.println(jsap.getHelp());
				System.exit(1);
			}
			xpath = config.getString("XPath");
	
			String datainputdir = config.getString("inputDirectory");
			String indexoutputdir = config.getString("outputIndex");
			String[] filetypes = config.getStringArray("filetypes");
			
			// Measure time
			try {
			  // Timing starts before the writer opens, so the reported total covers index
			  // creation, the directory walk, optimize and close.
			  Date start = new Date();
			  // new index creation (boolean: true)
			  IndexWriter writer = new IndexWriter(indexoutputdir,
				 new StandardAnalyzer(), true);
			  System.out.println();
			  System.out.print("Indexing files with the following extention(s): ");
			  for(int i=0; i<filetypes.length;i++) System.out.print(filetypes[i]+" ");
			  System.out.println("\n");
			  // Optimize runs only after the whole tree has been added; an exception during the
			  // walk skips it, and the writer is closed either way.
			  try {
			    indexDocs(writer, new File(datainputdir), filetypes);
			    // optimize the index
			    writer.optimize();
			  } finally {
			    writer.close();
			  }
			  
			  // Reached only when indexing and closing succeeded; any of the exceptions caught
			  // below skips the time report.
			  Date end = new Date();
			  System.out.print(end.getTime() - start.getTime());
			  System.out.println(" total milliseconds");

		  } catch (java.io.FileNotFoundException e) {
		      // FileNotFoundException has to be caught before IOException, its superclass, or the
		      // compiler rejects the later clause as unreachable.
		      System.out.println( " caught a " + e.getClass() +
		             "\n with message: " + e.getMessage() );
		      e.printStackTrace();
		  } catch (IOException e) {
		      System.out.println( " caught a " + e.getClass() +
		             "\n with message: " + e.getMessage() );
		      e.printStackTrace();
		  } catch (NullPointerException e) {
		      System.out.println( " caught a " + e.getClass() +
		             "\n with message: " + e.getMessage() );
		      e.printStackTrace();
		  } 
	}
		
	/**
	 * Recursively indexes one path: a directory has its entries listed and each one revisited, and
	 * a file is matched against the extension list and passed to the matching extractor.
	 * Unreadable paths are skipped without a message, and a failure on one file is printed so the
	 * walk goes on with the next.
	 */
	public static void indexDocs(IndexWriter writer, File file, String[] filetype)
	throws IOException {

		if (file.canRead()) {
			if (file.isDirectory()) {
				// File.list() returns null when the directory cannot be read, and the null check
				// then treats it as empty.
				String[] files = file.list();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						indexDocs(writer, new File(file, files[i]), filetype);
					}
				}
			} else {
				// Any exception from extraction or from addDocument lands in the catches below, so
				// one bad file does not end the walk.
				try {
					String name = file.getName();
					// Stays -1 when no listed extension matches the name.
					int nr = -1;
					// nach passenden Filespezifikationen suchen
					for(int i=0; i < filetype.length; i++) {
					  // Matching is a case-insensitive suffix test, and a later match overwrites
					  // nr, so the last matching list entry decides which branch below runs; for
					  // example, report.PDF matches .pdf.
					  if (name.toLowerCase().endsWith(filetype[i].toLowerCase())) nr = i;	
					}
					if (nr != -1) {
					  if (filetype[nr].toLowerCase().equals(".htm") || filetype[nr].toLowerCase().equals(".html")) {
						  // File ist ein HTML Dokument
							HTMLDocument doc = new HTMLDocument();
							Document html = doc.Document(file);
							// A document that comes back without a summary field is reported and
							// left out of the index; the text, PDF, Excel and Word branches follow
							// the same rule.
							if ( html.get("summary") != null ) {
  							System.out.println("adding html:" + file);
								writer.addDocument(html);
							} else {
								System.out.println("ignoring --- " + file);
							}
					  }
						if (filetype[nr].toLowerCase().equals(".txt")) {
							// File ist ein TEXT Dokument
							TextDocument doc = new TextDocument();
							Document text = doc.Document(file);
							if ( text.get("summary") != null ) {
  							System.out.println("adding text: " + file);
								writer.addDocument(text);
							} else {
								System.out.println("ignoring --- " + file);
							}
					  }
						if (filetype[nr].toLowerCase().equals(".pdf")) {
							// File ist ein PDF Dokument
							PDFDocument doc = new PDFDocument();
							Document text = doc.Document(file);
							if ( text.get("summary") != null ) {
  							System.out.println("adding text: " + file);
								writer.addDocument(text);
							} else {
								System.out.println("ignoring --- " + file);
							}
					  }
						if (filetype[nr].toLowerCase().equals(".xls")) {
							// File ist ein EXCEL Dokument
							ExcelDocument doc = new ExcelDocument();
							Document text = doc.Document(file);
							if ( text.get("summary") != null ) {
  							System.out.println("adding text: " + file);
								writer.addDocument(text);
							} else {
								System.out.println("ignoring --- " + file);
							}
					  }
						if (filetype[nr].toLowerCase().equals(".doc")) {
							// File ist ein WORD Dokument
							WordDocument doc = new WordDocument();
							Document text = doc.Document(file);
							if ( text.get("summary") != null ) {
  							System.out.println("adding text: " + file);
								writer.addDocument(text);
							} else {
								System.out.println("ignoring --- " + file);
							}
					  }
						if (filetype[nr].toLowerCase().equals(".xml")) {
							// File ist ein XML Dokument
							System.out.println("adding " + file);
						  // XML documents are added without the summary check, with node selection
						  // driven by the XPath given on the command line.
						  writer.addDocument(XMLDocument.Document(file, xpath));
					  }
		    	}
					else if( name.toLowerCase().endsWith(".") ) {
								// File ist ein TEXT Dokument
  							TextDocument doc = new TextDocument();
  							// Names ending in a bare dot are indexed as plain text even though no
  							// listed extension matched them.
  							Document text = doc.Document(file);
  							if ( text.get("summary") != null ) {
    							System.out.println("adding text: " + file);
  								writer.addDocument(text);
  							} else {
  								System.out.println("ignoring --- " + file);
  							}
          }
					else {
					  // Files whose extension is not in the list are only reported, never indexed.
					  System.out.println("Filter for "+file+" not selected!");	
				  }
				}
				catch (FileNotFoundException fnfe) {
					fnfe.printStackTrace();
				}
				catch (IOException ioe) {
					ioe.printStackTrace();
				}
				catch (InterruptedException ie) {
					// The compiler accepts this checked catch only because a call in the try block
					// declares InterruptedException.
					ie.printStackTrace();
				}
				// POI refuses a damaged or foreign .doc or .xls with an unchecked exception
				catch (RuntimeException re) {
					re.printStackTrace();
				}
			}
		} 
	}
}
