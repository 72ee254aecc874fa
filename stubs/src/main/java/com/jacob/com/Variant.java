/*
 * Plain stand-in for JACOB's Variant (values passed to and from Microsoft Word), written from this
 * project's callers (WordToOtherUtil): it holds a value and gives back a Dispatch it holds.
 */
package com.jacob.com;

public class Variant {
	private final Object value;

	public Variant() {
		value = null;
	}

	public Variant(boolean b) {
		value = b;
	}

	public Variant(int i) {
		value = i;
	}

	public Variant(Object o) {
		value = o;
	}

	public Dispatch toDispatch() {
		return (Dispatch) value;
	}
}
