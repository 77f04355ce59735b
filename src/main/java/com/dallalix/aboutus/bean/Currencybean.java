/*
 * Serializable currency record with public fields; only letter has an accessor pair, and the
 * no-arg constructor adds nothing.
 */
package com.dallalix.aboutus.bean;

import java.io.Serializable;

public class Currencybean  implements Serializable {
	 
	public String currencyflag;
	public String letter;
	public Currencybean() {
		super();
	}
	public String descript;
	public double hl;
	public int picid;
	public void setLetter(String letter){
		this.letter = letter;
	}
	public String getLetter(){
		return this.letter;
	}
}
