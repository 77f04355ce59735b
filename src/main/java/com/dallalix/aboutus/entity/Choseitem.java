/*
 * Mutable pair of a text item and its checked state, held in public fields.
 */
package com.dallalix.aboutus.entity;

public class Choseitem {
	public boolean ischecked;
	public String item;

}
