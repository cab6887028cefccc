/*
 * Reads a Lucene index, keeps the terms of the "contents" field that pass length,
 * document-frequency, stop-list and regular-expression filters, and builds a document-by-term
 * count matrix for per-term statistics or tf×idf output files. getData (for an interactive caller)
 * and main (for the command line) both pass an argument string to setParameter, which fills static
 * option fields. Each then opens the index, maps document numbers to encoded paths and filters
 * terms before building the matrix. The reader, term list, term map and matrix sit in static
 * fields, which loadData, combineTerms, reload and writeIndex later read or change in place.
 */
package at.ec3;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;
import com.martiansoftware.jsap.stringparsers.IntegerStringParser;
import com.martiansoftware.jsap.stringparsers.StringStringParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.WordlistLoader;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.index.TermEnum;

public class ReadIndex {

	static char dirSep = System.getProperty( "file.separator" ).charAt( 0 );

	private static final String RESOURCE_PATH = "/at/ec3/resources/";

	/**
	 * Classpath locations of the bundled stop-word lists, read with getResourceAsStream when -e or
	 * -d is set.
	 */
	public final static String STOPPWORDS_EN = RESOURCE_PATH+"englishST.txt";
	public final static String STOPPWORDS_DE = RESOURCE_PATH+"germanST.txt";

	/**
	 * Only terms of this index field are collected, counted and looked up.
	 */
	public final static String FIELD = "contents";
	/**
	 * Option values below are overwritten by setParameter on every parse, and getData and main
	 * read them right after parsing.
	 */
	private static String index;
	private static String modell;
	private static boolean normalization;
	private static String outputFormat;
	private static int word_length_min;
	private static int word_length_max ;
	private static int min_df;
	private static int max_df;
	private static boolean stop_de;
	private static boolean stop_en;
	private static String regexp;
	private static String[] stop_other;

	/**
	 * The reader stays open between calls because reload, combineTerms and writeIndex query it
	 * after getData or main have returned.
	 */
	private static IndexReader indexreader;
	/**
	 * Document number to URL-encoded path; its size is the row count Tr used for tf×idf.
	 */
	private static HashMap doc_hm;
	/**
	 * Current term labels in matrix column order; reload rebuilds this list, while combineTerms
	 * leaves it unchanged.
	 */
	private static Vector terms;
	/**
	 * Column index to label; combineTerms blanks merged labels here, and generatetfidfMatrix
	 * reverses it to find columns.
	 */
	private static HashMap terms_hm;
	/**
	 * Once true, generatetfidfMatrix finds columns by label instead of position; set by
	 * combineTerms or by a term list differing from terms, and cleared only at the start of
	 * getData or main.
	 */
	private static boolean reduce = false;
	private static IntMatrix tfmatrix;
	private static DoubleMatrix tfidfmatrix;
	
	/**
	 * Copy of the last statistics list from loadData, handed back by reload.
	 */
	private static Vector data_backup;
	
	/**
	 * For the "path" field createHash puts one entry per document number below maxDoc, so this
	 * equals the document count of the index.
	 */
	public int getDocuments(){
		return doc_hm.size();
	}
	
	
	public int getWordlength_min() {
		return word_length_min;
	}

	public int getWordlength_max() {
		return word_length_max;
	}

	public int getDF_min() {
		return min_df;
	}

	public int getDF_max() {
		return max_df;
	}

	public boolean getStop_de() {
		return stop_de;
	}

	public boolean getStop_en() {
		return stop_en;
	}

	public String[] getStop_other() {
		return stop_other;
	}

	/**
	 * Runs a full load from a settings vector and returns one RowTermInformation per remaining
	 * term. Positions 0 to 6 hold index directory, output directory, model name, min and max term
	 * length, min and max df; 7 and 8 are "true" for the English and German stop lists, 9 a
	 * regular expression or empty, and 10 "true" to append position 11 as extra stop-list files.
	 * Read errors are printed, and the result is then an empty vector.
	 */
	public Vector getData(Vector settings){
		// Clears what a previous load or combineTerms left behind before reparsing.
		reduce = false;
		stop_other = null;

		Vector data = new Vector();
		// Flag template whose value slots 1, 3, 5, 7, 9 and 11 are overwritten from settings
		// below.
		String[] parameter = {"-i", "index", "-m", "index", "--min_length", "0", "--max_length", 
				String.valueOf(Integer.MAX_VALUE), "--min_df", "0", "--max_df", String.valueOf(Integer.MAX_VALUE)};

		parameter[1] = (String)settings.get(0);
		// The model name is output directory, file separator and name joined, so "out" and "news"
		// give "out/news" on a Unix-like system.
		parameter[3] = settings.get(1)+System.getProperty( "file.separator" )+settings.get(2);
		parameter[5] = (String)settings.get(3);
		parameter[7] = (String)settings.get(4);
		parameter[9] = (String)settings.get(5);
		parameter[11] = (String)settings.get(6);
		
		// Optional switches come first; position 11 is appended without quotes, so several
		// space-separated paths become separate unflagged stop-list values.
		String add_par = "";
		if(settings.get(7).equals("true")){
			add_par = add_par+"-e ";
		}
		if(settings.get(8).equals("true")){
			add_par = add_par+"-d ";
		}
		if(settings.get(9).toString().length()!= 0){
			add_par = add_par+"-r "+settings.get(9)+" ";
		}
		if(settings.get(10).equals("true")){
			add_par = add_par+settings.get(11)+" ";
		}

		// Each fixed flag and value is quoted so a path containing spaces stays one token when
		// JSAP splits the string.
		for(int i = 0; i < parameter.length; i++) {
			add_par = add_par+"\""+parameter[i] + "\"" + " ";
		}
		// A string JSAP rejects makes setParameter print usage and end the JVM with status 1, so a
		// bad setting does not return here.
		setParameter(add_par.trim());

		try {
			// the reader of an earlier Load is released before the new one takes its place
			if (indexreader != null) indexreader.close();
			indexreader = IndexReader.open(index);
			doc_hm = createHash(indexreader, "path");

			TermEnum termenum = indexreader.terms();
			terms = Terms(termenum, word_length_min, word_length_max);

			System.out.println("initial setup");
			System.out.println("documents: " + indexreader.maxDoc());
			System.out.println("terms: " + terms.size());
			System.out.println();

			// The df pass runs only when a bound differs from its default, sparing one docFreq
			// lookup per term.
			if((min_df != 0)||(max_df != Integer.MAX_VALUE)){
				System.out.println("reduction ...");
				System.out.println("with df_min "+min_df+" and max_df "+max_df);
				terms = removeTerms(indexreader, terms, min_df, max_df);
				System.out.println("remaining "+terms.size()+" terms");
			}

			if(stop_de){
				System.out.println("german stopword list ...");
				// Each filter pass changes the same vector in place and returns it, so reassigning
				// terms keeps one shared list.
				HashSet words_de = WordlistLoader.getWordSet( new InputStreamReader( 
						ReadIndex.class.getResourceAsStream(STOPPWORDS_DE) ) );
				terms = removeTerms(terms, words_de);
				System.out.println("remaining "+terms.size()+" terms");
			}

			if(stop_en){
				System.out.println("english stopword list ...");
				HashSet words_en = WordlistLoader.getWordSet( new InputStreamReader( 
						ReadIndex.class.getResourceAsStream(STOPPWORDS_EN) ) );
				terms = removeTerms(terms, words_en);
				System.out.println("remaining "+terms.size()+" terms");
			}

			if((stop_other != null) & (stop_other.length > 0)){
				System.out.println("other list ...");
				for(int i = 0; i < stop_other.length; i++){
					// Each extra list is read from the file system, one removal pass per file.
					HashSet words_own = WordlistLoader.getWordSet(new File(stop_other[i]));
					terms = removeTerms(terms, words_own);	
				} 
				System.out.println("remaining "+terms.size()+" terms");
			}

			if(regexp != null){
				System.out.println("match regular expressions ...");
				terms = removeTerms(terms, regexp);
				System.out.println("remaining "+terms.size()+" terms");
			}
			// Built after all reductions, so its keys are the columns of tfmatrix.
			terms_hm = createTermHash(terms);

			Date start = new Date(); 

			tfmatrix = new IntMatrix(indexreader, terms);	
			// loadData also stores a copy of its result in data_backup for reload.
			data = loadData(tfmatrix, terms);
			Date end = new Date();
			System.out.print((end.getTime() - start.getTime()));
			System.out.println(" total milliseconds");

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * Command-line counterpart of getData: same parsing and filtering, then model files are
	 * written instead of statistics returned. Because terms itself is passed to writeIndex as
	 * terms_red, the tf×idf step takes its positional branch.
	 */
	public static void main(String[] args) {
		ReadIndex ri = new ReadIndex();
		 
		reduce = false;
		System.out.print(ReadIndex.class.getName()+" ");
		for (int i = 0; i < args.length; i++) {
			System.out.print(args[i]+" "); 
		}
		System.out.println();

		String arg = "";
		for(int i = 0; i < args.length; i++) {
			// Arguments are quoted and joined into one string because setParameter parses a single
			// string, the same form getData builds.
			arg = arg +"\""+ args[i] + "\"" + " ";
		}
		setParameter(arg);

		long start = System.currentTimeMillis();
		System.out.println(new Date(start));

		try {
			if (indexreader != null) indexreader.close();
			indexreader = IndexReader.open(index);
		
			doc_hm = createHash(indexreader, "path");

			TermEnum termenum = indexreader.terms();
			terms = Terms(termenum, word_length_min, word_length_max);

			System.out.println("initial setup");
			System.out.println("documents: " + indexreader.maxDoc());
			System.out.println("terms: " + terms.size());
			System.out.println();

			if((min_df != 0) || (max_df != Integer.MAX_VALUE)){
				System.out.println("reduction ...");
				System.out.println("with df_min "+min_df+" and max_df "+max_df);
				terms = removeTerms(indexreader, terms, min_df, max_df);
				System.out.println("remaining "+terms.size()+" terms");
			}

			if(stop_de){
				System.out.println("german stopword list ...");
				HashSet words_de = WordlistLoader.getWordSet( new InputStreamReader( 
						ReadIndex.class.getResourceAsStream(STOPPWORDS_DE) ) );
				terms = removeTerms(terms, words_de);
				System.out.println("remaining "+terms.size()+" terms");
			}

			if(stop_en){
				System.out.println("english stopword list ...");
				HashSet words_en = WordlistLoader.getWordSet( new InputStreamReader( 
						ReadIndex.class.getResourceAsStream(STOPPWORDS_EN) ) );
				terms = removeTerms(terms, words_en);
				System.out.println("remaining "+terms.size()+" terms");
			}

			if((stop_other != null) & (stop_other.length > 0)){
				System.out.println("other list ...");
				for(int i = 0; i < stop_other.length; i++){
					HashSet words_own = WordlistLoader.getWordSet(new File(stop_other[i]));
					terms = removeTerms(terms, words_own);	
				} 
				System.out.println("remaining "+terms.size()+" terms");
			}

			if(regexp != null){
				System.out.println("match regular expressions ...");
				terms = removeTerms(terms, regexp);
				System.out.println("remaining "+terms.size()+" terms");
			}
			terms_hm = createTermHash(terms);


			System.out.println("try to create tfmatrix ...");
			
			tfmatrix = new IntMatrix(indexreader, terms);
			
			System.out.println("tfmatrix created");
			
			ri.writeIndex(terms, modell, normalization, outputFormat);
			
		} catch (Exception e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage()+" ");
			e.printStackTrace();
		} 
		long end = System.currentTimeMillis(); 
		System.out.println(new Date(end));
		long time = end - start;
		// The elapsed span is formatted as a date, so only minutes, seconds and milliseconds are
		// shown; whole hours do not appear.
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss:SSS");
        System.out.println("building took "+ sdf.format(new Date(time)) +" min:sec:ms");
	}

	/**
	 * Registers every option on a fresh JSAP, parses the whole argument string at once and copies
	 * the results into the static fields; only -i is required. A registration error is printed and
	 * the remaining options still register. All unflagged trailing words are taken as stop-list
	 * paths by the greedy last option, which defaults to an empty array.
	 */
	private static JSAPResult setParameter(String arg) {
		JSAP jsap = new JSAP();

		FlaggedOption opt1 = new FlaggedOption("inputDirectory").setStringParser(
				new StringStringParser()).setShortFlag('i').setLongFlag(JSAP.NO_LONGFLAG).setRequired(true);
		opt1.setHelp("directory containing the files with the index");
		try {
			jsap.registerParameter(opt1);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		FlaggedOption opt1b = new FlaggedOption("modellName").setStringParser(
				new StringStringParser()).setDefault("index").setShortFlag('m').
				setLongFlag("modell").setRequired(false);
		opt1b.setHelp("name of the output files; the extention will be added automaticly (tv, tfxidf, ...)" +
				" - default index");
		try {
			jsap.registerParameter(opt1b);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		Switch sw1 = new Switch("normalization").setShortFlag('n').setLongFlag("normalization");
		sw1.setHelp("normalizes the length of the vector to one - default false");
		try {
			jsap.registerParameter(sw1);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		FlaggedOption opt1d = new FlaggedOption("outputFormat").setStringParser(
				new StringStringParser()).
				setDefault("SOMlib").setShortFlag('f').setLongFlag("outFormat").setRequired(false);
		opt1d.setHelp("name of the output format; " +
				"possible values are (SOMlib, SVM and SVMsp) - default SOMlib");
		try {
			jsap.registerParameter(opt1d);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		// Length bounds are exclusive: Terms keeps a term only if min < length < max, so min 2 and
		// max 20 let lengths 3 to 19 through.
		FlaggedOption opt1e = new FlaggedOption("word_length_min").setStringParser(new IntegerStringParser()).
				setDefault(String.valueOf(0)).setShortFlag(JSAP.NO_SHORTFLAG).setLongFlag("min_length").setRequired(false);
		opt1e.setHelp("terms with this or lower length will be ignored - default 0");
		try {
			jsap.registerParameter(opt1e);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		FlaggedOption opt1f = new FlaggedOption("word_length_max").setStringParser(new IntegerStringParser()).
				setDefault(String.valueOf(Integer.MAX_VALUE)).setShortFlag(JSAP.NO_SHORTFLAG).setLongFlag("max_length").setRequired(false);
		opt1f.setHelp("terms with this or longer length will be ignored - default 2147483647");
		try {
			jsap.registerParameter(opt1f);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		// Document-frequency bounds are exclusive as well, as the help texts state.
		FlaggedOption opt2 = new FlaggedOption("min_df").setStringParser(new IntegerStringParser()).
				setDefault("0").setShortFlag(JSAP.NO_SHORTFLAG).setLongFlag("min_df").setRequired(false);
		opt2.setHelp("terms with this or smaler df will be ignored - default 0");
		try {
			jsap.registerParameter(opt2);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		FlaggedOption opt3 = new FlaggedOption("max_df").setStringParser(new IntegerStringParser()).
				setDefault(String.valueOf(Integer.MAX_VALUE)).setShortFlag(JSAP.NO_SHORTFLAG).setLongFlag("max_df").setRequired(false);
		opt3.setHelp("terms with this or higher df will be ignored - default 2147483647");
		try {
			jsap.registerParameter(opt3);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		Switch opt4 = new Switch("stop_de").setShortFlag('d').setLongFlag(JSAP.NO_LONGFLAG);
		opt4.setHelp("use the german stop word list - default none");		
		try {
			jsap.registerParameter(opt4);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		Switch opt5 = new Switch( "stop_en" ).setShortFlag( 'e' ).setLongFlag(JSAP.NO_LONGFLAG);
		opt5.setHelp("use the english stop word list - default none");
		try {
			jsap.registerParameter( opt5 );
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		FlaggedOption opt6 = new FlaggedOption("regexp").setStringParser(
				new StringStringParser()).setShortFlag('r').setLongFlag(JSAP.NO_LONGFLAG).setRequired(false);
		opt6.setHelp("specifies the regular expression based on which terms are removed - default none");		
		try {
			jsap.registerParameter(opt6);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		UnflaggedOption  opt7 = new UnflaggedOption("stoppwordlists").setStringParser(
				new StringStringParser()).setDefault(new String[0]).setRequired(false).setGreedy(true);
		opt7.setHelp("file location of own stop word lists");
		try {
			jsap.registerParameter(opt7);
		} catch (JSAPException e) {
			System.out.println(" caught a "+ e.getClass() +"\n with message: " + e.getMessage());
			e.printStackTrace();
		}

		JSAPResult config = jsap.parse(arg);

		if ( ! config.success() ) {
			System.err.println();
			for ( Iterator errs = config.getErrorMessageIterator(); errs.hasNext(); ) {
				System.err.println("Error: " + errs.next());
			}
			System.err.println();
			System.err.println("Usage: java "+FileIndexer.class);
			System.err.println("                "+jsap.getUsage());
			System.err.println();
			System.err.println(jsap.getHelp());
			System.exit( 1 );
		}

		index = config.getString("inputDirectory");
		modell = config.getString("modellName");
		normalization = config.getBoolean("normalization");
		outputFormat = config.getString("outputFormat");
		word_length_min = config.getInt("word_length_min");
		word_length_max = config.getInt("word_length_max");
		min_df = config.getInt("min_df");
		max_df = config.getInt("max_df");
		stop_de = config.getBoolean("stop_de");
		stop_en = config.getBoolean("stop_en");
		regexp = config.getString("regexp");
		stop_other = config.getStringArray("stoppwordlists");

		return config;
	}

	/**
	 * Drops each term whose trimmed text matches the whole pattern, since matches is used rather
	 * than find: "[0-9]+" removes "123" but keeps "a2". A malformed expression throws on compile
	 * and reaches the caller's catch.
	 */
	private static Vector removeTerms(Vector terms, String regexp){
		for(int i = 0; i < terms.size(); i++){
			String INPUT = terms.get(i).toString().trim();

			Pattern pattern = Pattern.compile(regexp);
			Matcher matcher = pattern.matcher(INPUT);

			// Blanking instead of removing keeps the loop index aligned with the vector; an empty
			// string works as the marker because Terms admits only lengths above the minimum,
			// which defaults to 0.
			if (matcher.matches()) {
				terms.set(i, "");
			}
		}
		// drop all entries that were blanked above
		while(terms.remove(""));

		return terms;
	}


	/**
	 * Keys are Integer positions 0 to size-1, matching the column order of a matrix built from the
	 * same vector.
	 */
	private static HashMap createTermHash(Vector terms){
		HashMap h = new HashMap(); 
		for(int i = 0; i < terms.size(); i++) 
			h.put(new Integer(i), terms.get(i));
		return h;
	}

	/**
	 * Maps each document number below maxDoc to its stored field value, URL-encoded as UTF-8, so a
	 * space becomes "+" and "/" becomes "%2F". Documents lacking the field are left out, except
	 * for "path", where every document gets an entry.
	 */
	private static HashMap createHash(IndexReader indexreader, String field) throws IOException, UnsupportedEncodingException{
		HashMap h = new HashMap();
		for(int i = 0; i < indexreader.maxDoc(); i++){
			Document doc = indexreader.document(i);
			String value = doc.get(field);
			if (value != null){
				value = URLEncoder.encode(value, "UTF-8");
				h.put(new Integer(i), value);
			}else if(field.equals("path")){
				// fall back to folder and name when no path is stored
				String folder = doc.get("folder");
				String name = doc.get("name");
				// A missing folder or name shows up as the text "null" through string
				// concatenation.
				value = folder + "/" + name;
				value = URLEncoder.encode(value, "UTF-8");
				h.put(new Integer(i), value);
			}
		}
		return h;
	}


	/**
	 * Writes the string to the named file in the platform default charset, replacing any existing
	 * file; closing the writer also closes the stream.
	 */
	private static void printPDFfields(String data, String filename) throws IOException{

		FileOutputStream fos = null;
		BufferedWriter out = null;

		fos = new FileOutputStream(filename);
		out = new BufferedWriter(new OutputStreamWriter(fos));

		out.write(data);
		out.close();
	}


	/**
	 * Builds a maxDoc × terms.size() matrix by walking each term's postings: column t gets the
	 * in-document frequency for every document the term occurs in, and cells of other documents
	 * are not written here. reload uses this to rebuild tfmatrix.
	 */
	private static IntMatrix createMatrix(
			IndexReader indexreader, Vector terms) throws IOException{		

		int docs = indexreader.maxDoc();
		IntMatrix matrix = new IntMatrix(docs, terms.size());


		for(int t = 0; t < terms.size(); t++){
			Term term = new Term(FIELD, terms.get(t).toString());
			TermDocs td = indexreader.termDocs( term );
			while (td.next()) {

				int tf = td.freq();
				matrix.set(td.doc(), t, tf);
			}	
			td.close();
		}


		return matrix;
	}	

	/**
	 * Keeps a term only when min_df < df < max_df, both strict: with min_df 2 and max_df 10, df
	 * values 2 and 10 are dropped while 3 and 9 stay. df is the number of documents the index
	 * records for the term.
	 */
	private static Vector removeTerms(
			IndexReader indexreader, Vector terms, int min_df, int max_df) throws IOException{		

		for(int t = 0; t < terms.size(); t++){
			Term term = new Term(FIELD, terms.get(t).toString());

			double df = indexreader.docFreq( term );

			if (!((min_df < df) & (df < max_df))) {
				terms.set(t, "");
			}			
		}
		while(terms.remove(""));
		return terms;
	}

	/**
	 * Applies the same strict df test as removeTerms but changes nothing, only printing how many
	 * terms would survive.
	 */
	private static void printTerms( 
			IndexReader indexreader, Vector terms, int min_df, int max_df) throws IOException{		

		int terme = 0;
		for(int t = 0; t < terms.size(); t++){
			Term term = new Term(FIELD, terms.get(t).toString());
			int df = indexreader.docFreq( term );
			if ((min_df < df) & (df < max_df)) {
				terme++;
			}			
		}
		System.out.println("terms: "+terme);
	}


	/**
	 * Stop words are stored as map values keyed by position and found with containsValue, a scan
	 * of the whole map per term; the HashSet overload gives the same result by set lookup.
	 */
	private static Vector removeTerms(Vector terms, String[] stop_words)throws IOException{
		HashMap h = new HashMap(); 
		for(int i = 0; i < stop_words.length; i++) 
			h.put(new Integer(i), stop_words[i]);

		for(int t = 0; t < terms.size(); t++) {
			if( h.containsValue(terms.get(t)) ) {	
				terms.set(t, "");				
			}

		}
		while(terms.remove(""));
		return terms;
	}


	/**
	 * Matching is exact, case-sensitive string equality against the set entries.
	 */
	private static Vector removeTerms(Vector terms, HashSet stop_words)throws IOException{
		for(int t = 0; t < terms.size(); t++){
			if( stop_words.contains(terms.get(t)) ) {	
				terms.set(t, "");
			}
		}
		while(terms.remove(""));
		return terms;
	}	

	/**
	 * Walks every term of the index in enumeration order and keeps the text of those in FIELD
	 * whose length lies strictly between the bounds. The enumeration is closed here, so each call
	 * needs a fresh one from the reader.
	 */
	private static Vector Terms(TermEnum termenum, int termlength_min, int termlength_max) throws IOException{
		Vector v = new Vector();
		while (termenum.next()) { 
			String s = termenum.term().field();
			int termlength = termenum.term().text().length();

			if(s.equals(ReadIndex.FIELD) &
					termlength_min < termlength & 
					termlength < termlength_max 
			){	
				v.add(termenum.term().text());
			}
		}
		termenum.close();
		return v;
	}

	/**
	 * Same filter as Terms but returns a map from each kept term to itself for lookup by text; the
	 * enumeration is left open for the caller.
	 */
	private static HashMap TermsHM(TermEnum termenum, int termlength_min, int termlength_max) throws IOException{
		HashMap terms_hm = new HashMap();
		while (termenum.next()) { 
			String s = termenum.term().field();
			int termlength = termenum.term().text().length();

			if(s.equals(ReadIndex.FIELD) &
					termlength_min < termlength & 
					termlength < termlength_max 
			){
				terms_hm.put(termenum.term().text(),termenum.term().text());
			}
		}
		return terms_hm;
	}

	/**
	 * Weights each count as tf × ln(Tr / df), where Tr is the size of doc_hm and df is
	 * getColumnCardinality of the term's column, cached per label after the first row. Example: Tr
	 * 100, df 10 and tf 3 give 3 × ln 10 ≈ 6.91; a column whose cardinality equals Tr gets weight
	 * 0 since ln 1 = 0.
	 */
	public static DoubleMatrix generatetfidfMatrix(IntMatrix matrix, Vector terms_red){
		DoubleMatrix tfidf_matrix = null;
		int Tr = doc_hm.size();
		HashMap df = new HashMap(); 

		// Vector.equals compares element by element, so a list differing from terms in content or
		// order switches to label lookup, and the flag stays set afterwards.
		if(!terms_red.equals(terms))
			reduce = true;

		if(reduce){
			// reduced term set: map each label back to its column in the full matrix
			tfidf_matrix = new DoubleMatrix(Tr, terms_red.size());
			HashMap terms_hm_reverse = reverseHashMap(terms_hm);

			for(int row = 0; row < Tr; row++){
				for(int i = 0; i < terms_red.size(); i++) {
					String label = (String)terms_red.get(i);
					// After combineTerms the merged label maps to the column holding the summed
					// counts.
					int terminmatrix = Integer.parseInt(terms_hm_reverse.get(label).toString());

					if( !df.containsKey(label) ){	
						int df_value = matrix.getColumnCardinality(terminmatrix); 
						df.put(label, new Integer(df_value));
					}

					// Tr is divided by a double, so the ratio is not truncated: 100 / 30 gives
					// about 3.33, not 3.
					double fraq = Tr/Double.parseDouble((df.get(label)).toString());
					double tfidf =  matrix.get(row, terminmatrix)*Math.log(fraq);
					tfidf_matrix.set(row, i, tfidf);
				}
			}
			return tfidf_matrix;
		}

		// Positional branch: output column i is matrix column i, so terms must be in the matrix's
		// column order.
		tfidf_matrix = new DoubleMatrix(Tr, terms.size());	

		for(int row = 0; row < Tr; row++){
			for(int i = 0; i < terms.size(); i++) {
				String label = (String)terms.get(i);

				if( !df.containsKey(label) ){
					int df_value = matrix.getColumnCardinality(i); 
					df.put(label, new Integer(df_value));
				}
				double fraq = Tr/Double.parseDouble((df.get(label)).toString());
				double tfidf =  matrix.get(row, i)*Math.log(fraq);
				tfidf_matrix.set(row, i, tfidf);
			}
		}
		return tfidf_matrix;
	}

	/**
	 * Swaps keys and values; when several keys share a value, as blanked labels do after
	 * combineTerms, only one survives, and which one depends on HashMap iteration order.
	 */
	public static HashMap reverseHashMap(HashMap hm){
		HashMap reverse = new HashMap();
		Object help;
		Set s = hm.keySet();
		Iterator i = s.iterator();
		while(i.hasNext()){
			help = i.next();
			reverse.put(hm.get(help), help);
		}
		return reverse;
	}

	/**
	 * For each term column, sums counts over all rows and tracks how many rows are positive, the
	 * smallest positive value and the largest value. Example: a column of 0, 2, 5, 0 gives tf 7,
	 * df 2, min 2, max 5 and mean "3.5". A column with no positive value leaves min at
	 * Integer.MAX_VALUE and gives mean "NaN", since 0.0/0 is NaN in double arithmetic.
	 */
	public static Vector loadData(IntMatrix matrix, Vector terms) throws Exception{

		Vector data = new Vector();
		
		int rows = matrix.rows();
		
		for (int i = 0; i < terms.size(); i++){
			
			// Prints progress every 1000 terms.
			if ((i%1000) == 0 ) 				System.out.println("Term "+ i+" of "+terms.size());
			
			int length = terms.get(i).toString().length();
			int df = 0;
			int tf = 0;
			int min = Integer.MAX_VALUE;
			int max = 0;
			
			
			for (int row = 0; row < rows; row++) {

				double value = matrix.get(row, i);
				tf = (int)(tf+value);
				if (value > 0.0 ) 			df++;
				if ((value < min) && (value > 0.0)) 	min = (int)value;
				if (value > max) 			max = (int)value;				
			}
			
			String mean = String.valueOf(((double)tf/df));
			
			RowTermInformation rti = new RowTermInformation() ;
			rti.setRemove(new Boolean(false));
			rti.setTerm((String)terms.get(i));
			rti.setT_length(new Integer(length));
			rti.setDf(new Integer(df));
			rti.setTf_coll(new Integer(tf));
			rti.setTf_min(new Integer(min));
			rti.setTf_max(new Integer(max));
			rti.setTf_mean(mean);

			data.add(rti);
		}		
		// Vector.clone is shallow: the RowTermInformation objects are shared with the returned
		// vector, and only the list itself is separate.
		data_backup = (Vector) data.clone();
		return data;
	}
	
	
	/**
	 * Rebuilds terms from the index with only the length bounds, so the df, stop-list and regex
	 * reductions and any merges are gone, then rebuilds the matrix and term map for that list. The
	 * returned vector is the statistics stored by the last loadData, not statistics for the
	 * rebuilt list.
	 */
	public static Vector reload(){
		
		// This empties the vector object itself, so a caller still holding the earlier terms
		// reference sees it empty too, and terms stays empty if reading fails below.
		terms.removeAllElements();
		
		try {
			
			TermEnum termenum = indexreader.terms();			
			terms = Terms(termenum, word_length_min, word_length_max);
			tfmatrix = createMatrix(indexreader, terms);
			terms_hm = createTermHash(terms);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}

		return data_backup;
	}
	
	/**
	 * Merges the columns labelled with any of removeTerms into one column labelled newTerm and
	 * returns its statistics as loadData does. The target is the column whose terms entry equals
	 * newTerm, or else the last matched column. The sum overwrites it, so newTerm's own counts
	 * stay only if it is in removeTerms. Example: with "car" = 1,0,2 and "cars" = 0,3,1, merging
	 * both as "car" writes 1,3,3 into the car column and blanks the cars label; other matched
	 * columns keep their counts.
	 */
	public static RowTermInformation combineTerms(
			Vector removeTerms, 
			String newTerm) {
		
		// Forces label lookup in generatetfidfMatrix, which then reaches newTerm's column through
		// terms_hm.
		reduce = true;
		int[] newdata = new int[tfmatrix.rows()];
		int lastTerm = -1;
		int newTermID = -1;

		// sum the columns of all merged terms and blank their labels
		for (int i = 0; i < terms_hm.size(); i++) {

			for (int t = 0; t < removeTerms.size(); t++) {

				// terms_hm is compared, not terms, so labels blanked by an earlier merge no longer
				// match.
				if (terms_hm.get(new Integer(i)).equals(
						removeTerms.get(t))) {

					for (int row = 0; row < tfmatrix.rows(); row++) {

						newdata[row] = newdata[row] + tfmatrix.get(row, i);
						if(newTermID == -1) {
							lastTerm = i;
						}
					}
					terms_hm.put(new Integer(i), "");
				}
			}
			// newTerm is looked up in terms, which keeps the original labels, so it can name a
			// column already merged away.
			if (newTerm.equals(terms.get(i))) {
				newTermID = i;
			}
		}
		
		
		if (newTermID == -1) {
			newTermID = lastTerm;
		}
		for (int i = 0; i < newdata.length; i++)
			tfmatrix.set(i, newTermID, newdata[i]);
		terms_hm.put(new Integer(newTermID), newTerm);


		int length = terms_hm.get(new Integer(newTermID))
				.toString().length();
		int df = 0;
		int tf = 0;
		int min = Integer.MAX_VALUE;
		int max = 0;

		for (int row = 0; row < tfmatrix.rows(); row++) {

			int value = tfmatrix.get(row, newTermID);
			tf = tf+value;
			if (value > 0 ) 			df++;
			if ((value < min) && (value > 0)) 	min = value;
			if (value > max) 			max = value;
		}
		String mean = String.valueOf(((double)tf/df));
		RowTermInformation rti = new RowTermInformation() ;
		rti.setRemove(new Boolean(false));
		rti.setTerm((String)terms_hm.get(new Integer(newTermID)));
		rti.setT_length(new Integer(length));
		rti.setDf(new Integer(df));
		rti.setTf_coll(new Integer(tf));
		rti.setTf_min(new Integer(min));
		rti.setTf_max(new Integer(max));
		rti.setTf_mean(mean);

		return rti;
	}

	/**
	 * Turns the current matrix into tf×idf vectors for terms_red, optionally normalizes them, and
	 * writes files named after modell: class file, template vector file and removed-terms file,
	 * then one vector file chosen by output_format. "SVM" and "SVMsp" write .svm and _sparse.svm
	 * files; any other value, including the default "SOMlib", writes a .tfxidf.gz file. Example:
	 * modell "news", normalization on and "SVMsp" give news_norm_sparse.svm.
	 */
	public void writeIndex(Vector terms_red, 
			String modell,
			boolean normalisation,
			String output_format) 
	throws IOException  {

		tfidfmatrix = ReadIndex.generatetfidfMatrix(tfmatrix, terms_red);
		if(normalisation)
			tfidfmatrix = Normalization.normalizeMatrixToVectorLengthOne(tfidfmatrix);

		// Class names come from the "class" field; documents without one have no entry, unlike in
		// doc_hm.
		HashMap classnames = ReadIndex.createHash(indexreader, "class");
		WriteFiles.write_classFile(modell+".clsinf", classnames, doc_hm);

		// The template vector file is written from the raw count matrix, not the tf×idf values.
		WriteFiles.writeTemplateVectorFile(modell+".tv.gz", tfmatrix, terms_red, terms_hm, true);
		WriteFiles.writeDeletedTerms(modell+".removed.gz", indexreader, terms_red, true);

		if(output_format.equals("SVM")){
			if(normalisation)
				WriteFiles.writeSVMFile(modell+"_norm.svm", tfidfmatrix, classnames, doc_hm, false, false);
			else
				WriteFiles.writeSVMFile(modell+".svm", tfidfmatrix, classnames, doc_hm, false, false);
		}
		else if(output_format.equals("SVMsp")){
			if(normalisation)
				WriteFiles.writeSVMFile(modell+"_norm_sparse.svm", tfidfmatrix, classnames, doc_hm, false, true);
			else
				WriteFiles.writeSVMFile(modell+"_sparse.svm", tfidfmatrix, classnames, doc_hm, false, true);	
		}
		else{
			if(normalisation)
				WriteFiles.writeInputVectorFile(modell+"_norm.tfxidf.gz", tfidfmatrix, doc_hm, true);
			else
				WriteFiles.writeInputVectorFile(modell+".tfxidf.gz", tfidfmatrix, doc_hm, true);
		}		
	}
	
	/**
	 * True when the resource folder is served through a jar: URL, meaning the classes run from an
	 * archive.
	 */
	private boolean isInJARFile(){
	      return getClass().getResource(RESOURCE_PATH).getProtocol().startsWith("jar");
	}
	
	/**
	 * Cuts the archive location out of the resource URL:
	 * "jar:file:/opt/app.jar!/at/ec3/resources/" becomes "file:/opt/app.jar". Returns null when
	 * not running from a jar.
	 */
	private String getJARFileURL(){
		if(isInJARFile()){
		      String strJARURL = getClass().getResource(RESOURCE_PATH).toString();
		      strJARURL = strJARURL.substring(strJARURL.indexOf("file:"));
		      strJARURL = strJARURL.substring(0, strJARURL.indexOf("!"));
	      return strJARURL;
	    }
	      
	    return null;
	}

	/**
	 * Prints each line of the classpath resource s to standard output in the platform default
	 * charset; any failure, including a missing resource, ends up as a printed stack trace.
	 */
	public void readTextFromJar(String s) {
	    try {
	      
	      InputStream is = getClass().getResourceAsStream(s);
	      BufferedReader br = new BufferedReader(new InputStreamReader(is));
	      String thisLine;
	      while ((thisLine = br.readLine()) != null) {
	        System.out.println(thisLine);
	      }
	      br.close();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	

}
