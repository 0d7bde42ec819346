// Stand-in for xUtils 2's HttpException, which no registry here serves: only the members the app calls.
package com.lidroid.xutils.exception;

/** A status outside 2xx or an I/O error. */
public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
