/*
 * Wraps one place name, set once by the constructor and read back through getLieux; with no
 * setter, the name cannot change after construction.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_lieuxsit: the name of one place on the site.
 */
public class lieuxsit {

	private String lieux = "";

	public lieuxsit(String lieux) {
		this.lieux = lieux;
	}

	public String getLieux() {
		return lieux;
	}
}
