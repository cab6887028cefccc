/*
 * Holds one term's statistics as boxed values, so any field may be null. The full constructor
 * fills every field except nr, and the getters and setters read or replace single values without
 * checks.
 */
package at.ec3;

public class RowTermInformation {
	
	private Integer nr; // Dokument Nr
	private Boolean remove; // Stopwort
	private String term;
	private Integer t_length; // Termlänge
	private Integer df; // Document Frequency
	private Integer tf_coll; // Collection Frequency
	private Integer tf_min;
	private Integer tf_max;
	/**
	 * Stored as a String rather than a number, so the mean keeps whatever text form the caller
	 * produced.
	 */
	private String tf_mean;

	public RowTermInformation (Boolean remove, String term, Integer t_length, Integer df,
			Integer tf_coll, Integer tf_min, Integer tf_max, String tf_mean) {
		this.remove = remove;
		this.term = term;
		this.t_length = t_length;
		this.df = df;
		this.tf_coll = tf_coll;
		this.tf_min = tf_min;
		this.tf_max = tf_max;
		this.tf_mean = tf_mean;
	}
	
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public RowTermInformation() {
	}

	// Setter and Getter Functions
	public Integer getDf() {
		return df;
	}
	public void setDf(Integer df) {
		this.df = df;
	}
	/**
	 * Returns the boxed Boolean, so using it directly in a condition throws NullPointerException
	 * when remove was never set.
	 */
	public Boolean isRemove() {
		return remove;
	}
	public void setRemove(Boolean remove) {
		this.remove = remove;
	}
	public Integer getT_length() {
		return t_length;
	}
	public void setT_length(Integer t_length) {
		this.t_length = t_length;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public Integer getTf_coll() {
		return tf_coll;
	}
	public void setTf_coll(Integer tf_coll) {
		this.tf_coll = tf_coll;
	}
	public Integer getTf_max() {
		return tf_max;
	}
	public void setTf_max(Integer tf_max) {
		this.tf_max = tf_max;
	}
	public String getTf_mean() {
		return tf_mean;
	}
	public void setTf_mean(String tf_mean) {
		this.tf_mean = tf_mean;
	}
	public Integer getTf_min() {
		return tf_min;
	}
	public void setTf_min(Integer tf_min) {
		this.tf_min = tf_min;
	}
	
	
}
