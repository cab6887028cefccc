package at.ec3;

import java.util.Vector;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;

public class DoubleMatrix {
	
	// documents x term matrix
	// term frequency documents as vector
	
	private double[][] matrix;
	
	// empty constructor
	public DoubleMatrix() {}
	
	
	// Standard neu: Document x term matrix (m x n)
	// terms as vector
	// row = document
	// column = term
	public DoubleMatrix(IndexReader indexreader, Vector terms) {
		// maxDoc() counts every document number up to the highest, deleted ones included, so rows
		// exist for numbers with no live document; such rows stay all zero.
		int docs = indexreader.maxDoc();
		matrix = new double[docs][terms.size()];
		
		for(int t=0; t < terms.size(); t++) {
			Term term = 
				new Term("contents",terms.get(t).toString());
		
			try {
				TermDocs td = indexreader.termDocs(term);
				while( td.next() ) {
					int tf = td.freq();
					// Column t follows the order of the terms vector. A term absent from the index
					// leaves its column zero. An exception is only printed, and that column keeps
					// whatever was filled before it.
					matrix[td.doc()][t] = tf;
				}
				td.close();
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		}
		
	}
	
	public DoubleMatrix(int rows, int columns) {
		matrix = new double[rows][columns];
	}
	
	// this implements how to print a document x term matrix - for DEBUG
	public void printMatrix() {
		System.out.println(matrix.length+" x "+matrix[0].length+" DoubleMatrix");
		
		for(int row = 0; row < matrix.length; row++) {
			for (int col = 0; col < matrix[row].length; col++) {
				System.out.print(matrix[row][col]+" ");
			}
			System.out.println();
		}		
	}
	
	public int rows() {
		return matrix.length;
	}
	
	public int columns() {
		// Reads row 0, so this throws for a matrix with zero rows or one built with the empty
		// constructor.
		return matrix[0].length;
	}
	
	public double get(int row, int column) {
		return matrix[row][column];
	}
	
	// returns nr of Terms in the documents
	public int getRowCardinality(int row) {
		int value = 0;
		for(int col = 0; col < matrix[row].length; col++) {
			if(matrix[row][col]!=0) value++;
		}
		return value;
	}

	// returns nr of Documents with the Term
	public int getColumnCardinality(int column) {
		int value = 0;
		for(int row = 0; row < rows(); row++) {
			if(matrix[row][column]!=0) value++;
		}
		return value;
	}

	// returns the Terms of the document
	public double[] getRow(int row) {
		double[] value = new double[ columns() ]; //colums nr of Terms
		for(int col = 0; col < matrix[row].length; col++) {
			value[col] = get(row,col);
		}
		return value;
	}
	
	public void set(int row, int column, double value) {
		matrix[row][column] = value;
	}
	
	
	
}
