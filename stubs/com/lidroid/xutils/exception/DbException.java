// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the checked exception that
// the DbUtils replacement in this folder throws. Own code, written from the app's callers.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
