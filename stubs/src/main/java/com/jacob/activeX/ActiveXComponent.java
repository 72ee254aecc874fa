/*
 * Plain stand-in for JACOB's ActiveXComponent driving Microsoft Word (a host program this machine
 * lacks), written from this project's callers (WordToOtherUtil). It converts nothing: Word's
 * document list opens the source file and SaveAs writes it to the target unchanged (see Dispatch).
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	/**
	 * Ignores programId; JACOB's constructor starts the COM server named by it.
	 */
	public ActiveXComponent(String programId) {
	}

	public void setProperty(String name, Variant arg) {
	}

	/** "Documents": the document list, whose Open gives a document */
	public Variant getProperty(String name) {
		return new Variant(new Dispatch());
	}

	/** "Quit": nothing to end */
	public Variant invoke(String name, Variant[] args) {
		return new Variant();
	}
}
