/*
 * Scales each row of the given DoubleMatrix in place to Euclidean length one and returns that same
 * object.
 */
package at.ec3;

public class Normalization {
	
	/**
	 * Take a matrix and normalize it's row-vectors to vector-length 1
	 */
	public static DoubleMatrix normalizeMatrixToVectorLengthOne(DoubleMatrix matrix) {
		
		for(int row=0; row<matrix.rows(); row++) {
			int dim = matrix.columns();
			double len = 0;
			for(int i=0; i<dim; i++) { 
				double value = matrix.get(row, i);
				len += value * value;
			}
			// Row (3,4) has length 5 and becomes (0.6, 0.8); an all-zero row is skipped.
			len = Math.sqrt(len);
			if(len > 0) {
				for(int i=0; i<dim; i++) {
					double value_norm = matrix.get(row,i) / len;
					matrix.set(row, i, value_norm);
				}
			}
		}
		
		return matrix;
		 
	}
		 
}
