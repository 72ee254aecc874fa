/*
 * Plain stand-in for JACOB's ComThread (the COM binding of a thread that talks to Microsoft Word),
 * written from this project's callers (WordToOtherUtil): there is no COM here, so nothing to release.
 */
package com.jacob.com;

public class ComThread {

	public static void Release() {
	}
}
