/*
 * Plain stand-in for JACOB's Dispatch (calls into Microsoft Word, a host program this machine
 * lacks), written from this project's callers (WordToOtherUtil). It converts nothing: "Open" gives
 * a document standing for the source file (which must exist), "SaveAs" copies that file unchanged
 * to the target path, whatever the format asked for; other calls ("Close") do nothing.
 */
package com.jacob.com;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Dispatch {
	public static final int Method = 1;

	/** the file an opened document stands for */
	private String path;

	public Dispatch() {
	}

	public static Variant invoke(Dispatch target, String name, int wFlags, Object[] args, int[] errs) {
		if ("Open".equals(name)) {
			File f = new File(String.valueOf(args[0]));
			if (!f.isFile()) {
				throw new RuntimeException("Open: no such file " + f);
			}
			Dispatch doc = new Dispatch();
			doc.path = f.getPath();
			return new Variant(doc);
		}
		if ("SaveAs".equals(name)) {
			try {
				Files.copy(new File(target.path).toPath(), new File(String.valueOf(args[0])).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new RuntimeException("SaveAs: " + e, e);
			}
		}
		return new Variant();
	}

	/**
	 * Ignores name and args and returns an empty Variant; JACOB's call invokes the named member on
	 * the COM object.
	 */
	public static Variant call(Dispatch target, String name, Object... args) {
		return new Variant();
	}
}
