/*
 * Static writers that turn term lists, class labels, matrices and a Lucene index into text files,
 * some optionally gzip-compressed. Maps passed in are read by Integer keys from 0 up to their size
 * minus one, so row i of a matrix or entry i of a list pairs with key i. Class labels become
 * numbers in order of first appearance, the same way in write_classFile and writeSVMFile.
 */
package at.ec3;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermEnum;

public class WriteFiles {
	
	/**
	 * Writes one term per line using toString; newlines go only between terms, so there is no
	 * trailing newline and an empty Vector gives an empty file.
	 */
	public static void saveTermstoFile(String filename, Vector terms) throws IOException{
		FileOutputStream fos = new FileOutputStream(filename);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos));
		
		for(int i=0;i<terms.size();i++){
			if(i!=0)out.newLine();
			out.write(terms.get(i).toString());
		}
		out.close();
	}
	
	
	public static void write_classFile(String filename,HashMap classes,HashMap documents) throws IOException{
		FileOutputStream fos = new FileOutputStream(filename);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos));
		/*Get and write classes*/
		HashMap classes_unique = new HashMap();
		int key = 0;
		String classes_line = "";
		// Class names are numbered by first appearance: for classes {0:"a", 1:"b", 2:"a"} a gets 0
		// and b gets 1, $NUM_CLASSES is 2 and $CLASS_NAMES is "a b".
		for(int i=0;i<classes.size();i++){
			Object value = classes.get(new Integer(i));
			if(!classes_unique.containsKey(value)){
				classes_unique.put(value, new Integer(key));
				key++;
				classes_line = classes_line + " " + value.toString();
			}
		}
		out.write("$TYPE class_information");
		out.newLine();
		out.write("$NUM_CLASSES " + key);
		out.newLine();
		out.write("$CLASS_NAMES " + classes_line.trim());
		out.newLine();
		out.write("$XDIM 2");
		out.newLine();
		out.write("$YDIM " + documents.size());
		out.newLine();
		// Each line is the document's text, a space and its class number from the numbering above.
		for(int i=0;i<documents.size();i++){
			String doc = documents.get(new Integer(i)).toString();
			out.write(doc + " " + classes_unique.get(classes.get(new Integer(i))));
			out.newLine();
			out.flush();
		}
		out.close();
	}
	
	/**
	 * Writes one line per matrix row: a class number, then the row values. Dense mode writes every
	 * value; sparse mode writes only non-zero values as 0-based column:value pairs, so [0, 1.5, 0,
	 * 2.0] becomes "1:1.5 3:2.0 ".
	 */
	public static void writeSVMFile(String filename, DoubleMatrix matrix,HashMap classnames,HashMap h,boolean gzipped,boolean sparse) throws IOException{
		FileOutputStream fos = new FileOutputStream(filename);
		BufferedWriter out;
		if(gzipped)out = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(fos)));
		else out = new BufferedWriter(new OutputStreamWriter(fos));
		HashMap classes_unique = new HashMap();
		int key = 0;
		for(int i=0;i<classnames.size();i++){
			Object value = classnames.get(new Integer(i));
			if(!classes_unique.containsKey(value)){
				classes_unique.put(value, new Integer(key));
				key++;
			}
		}
		for(int i=0;i<matrix.rows();i++){
			double[] st = matrix.getRow(i);
			String classID = "";
			// The label is used only when h has an entry for row i, but its number comes from
			// classnames; a row with no entry in h starts with a lone space.
			if(h.get(new Integer(i))!=null){
				classID = classes_unique.get(classnames.get(new Integer(i))).toString();
			}
			out.write(classID+" ");
			for(int j=0;j<st.length;j++){
				if(sparse == false){
					out.write(st[j]+" ");
				}
				else{
					if(st[j]!=0d&&sparse){
						out.write(j+":"+st[j]+" ");
					}
				}
			}
			out.newLine();
			out.flush();
		}
		// Closing also finishes the gzip stream when gzipped is set; without it the compressed
		// file would be cut short.
		out.close();
	}
	
	/**
	 * Writes every term of the contents field that is not in terms_red, one per line with its
	 * document frequency from the index, such as "apple 12".
	 */
	public static void writeDeletedTerms(String filename,IndexReader indexreader,Vector terms_red,boolean gzipped) throws IOException{
		FileOutputStream fos = new FileOutputStream(filename);
		BufferedWriter out;
		if(gzipped)out = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(fos)));
		else out = new BufferedWriter(new OutputStreamWriter(fos));
		// The HashSet gives constant-time lookups for each index term; matching uses equals on the
		// term text, so only String entries in terms_red exclude anything.
		HashSet help = new HashSet();
		/*Copy Vector in HashSet for better access*/
		for(int i=0;i<terms_red.size();i++){
			help.add(terms_red.get(i));
		}
		TermEnum termenum = indexreader.terms();
		while (termenum.next()) {
			String s = termenum.term().field();
			Object obj = termenum.term().text();
			if (s.equals("contents")&!help.contains(obj)){
				Term term = new Term("contents",obj.toString());
				/*Read out the Document-Frequency*/
				int df = indexreader.docFreq(term);
				out.write(obj.toString() + " " + df);
				out.newLine();
			}
		}
		termenum.close();
		out.close();
	}
	
	/**
	 * Writes the TemplateVectorFile into a file
	 * @param filename
	 * @param gzipped
	 * @throws IOException 
	 */
	public static void writeTemplateVectorFile(String filename,IntMatrix matrix,Vector terms,HashMap terms_hm,boolean gzipped) throws IOException{
		// If terms and terms_hm differ in size or order, only the terms found as values in terms_hm are
		// written. They are renumbered from 0, and each column is found through the reversed map.
		// Otherwise term i is taken to be matrix column i. Each line is "index label df tf min max
		// mean".
		boolean reduce = false;
		FileOutputStream fos = new FileOutputStream(filename);
		BufferedWriter out;
		if(gzipped)out = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(fos)));
		else out = new BufferedWriter(new OutputStreamWriter(fos));
		
		out.write("$TYPE template");
		out.newLine();
		out.write("$XDIM 7");
		out.newLine();
		// Any size difference, or any position i where terms.get(i) differs from the value for key
		// i in terms_hm, switches to the reduced output.
		if(terms.size()!=terms_hm.size()) reduce=true;
		for(int i=0;i<terms.size();i++) if(!terms.get(i).equals(terms_hm.get(new Integer(i)))) reduce=true;
		if(reduce){
			HashMap terms_hm_reverse = ReadIndex.reverseHashMap(terms_hm);
			out.write("$YDIM " + matrix.rows());
			out.newLine();
			out.write("$VEC_DIM " + terms.size());
			out.newLine();
			int nr=0;
			for(int i=0;i<terms.size();i++){
				if(terms_hm.containsValue(terms.get(i))){
					// The reversed map sends a term label back to its key in terms_hm, and that
					// key is used as the matrix column.
					int terminmatrix = Integer.parseInt(terms_hm_reverse.get(terms.get(i)).toString());
					String label = (String)terms_hm.get(new Integer(terminmatrix));
					int df = matrix.getColumnCardinality(terminmatrix);
					int tf = matrix.getSumColumnValue(terminmatrix);
					int min = matrix.getminColumnValue(terminmatrix);
					int max = matrix.getmaxColumnValue(terminmatrix);
					//get the arithmetic mean of the term
					String mean = String.valueOf((double)tf/(double)df);
					// mean is tf divided by df in doubles, so tf 12 and df 4 give 3.0, and a df of
					// 0 gives NaN or Infinity instead of an exception; nr only counts written
					// lines, so indices stay contiguous when terms are skipped.
					out.write(nr + " " + label + " " + df + " ");
					out.write(tf + " " + min + " " + max + " " + mean);
					out.newLine();
					nr++;
				}
			}
		}
		else{
			out.write("$YDIM " + matrix.rows());
			out.newLine();
			out.write("$VEC_DIM " + matrix.columns());
			out.newLine();
			for(int i=0;i<terms.size();i++){
				String label = (String)terms.get(i);
				int df = matrix.getColumnCardinality(i);
				int tf = matrix.getSumColumnValue(i);
				int min = matrix.getminColumnValue(i);
				int max = matrix.getmaxColumnValue(i);
				//get the arithmetic mean of the term
				String mean = String.valueOf((double)tf/(double)df);
				out.write(i + " " + label + " " + df + " ");
				out.write(tf + " " + min + " " + max + " " + mean);
				out.newLine();
			}
		}
		out.close();
	}	
	
	
	/**
	 * Writes a header, then one line per matrix row: the row values followed by the name h holds
	 * for that row, or nothing when h has no entry.
	 */
	public static void writeInputVectorFile(String filename,DoubleMatrix matrix,HashMap h,boolean gzipped) throws IOException{
		FileOutputStream fos = new FileOutputStream(filename);
		BufferedWriter out;
		if(gzipped)out = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(fos)));
		else out = new BufferedWriter(new OutputStreamWriter(fos));
		out.write("$TYPE vec_tfxidf");
		out.newLine();
		out.write("$XDIM " + matrix.rows());
		out.newLine();
		out.write("$YDIM 1");
		out.newLine();
		out.write("$VEC_DIM " + matrix.columns());
		out.newLine();
		for(int i=0;i<matrix.rows();i++){
			double[] st = matrix.getRow(i);
			for(int j=0;j<st.length;j++){
				// Zeros are written through an int cast as "0" rather than "0.0"; other values use
				// Double's string form, such as 0.25.
				if(st[j]==0d){
					out.write(((int)st[j])+" ");
				}
				else{
					out.write(st[j]+" ");
				}
			}
			String name = "";
			if(h.get(new Integer(i))!=null)name = h.get(new Integer(i)).toString();
			out.write(name);
			out.newLine();
			out.flush();
		}
		out.close();
	}

}
