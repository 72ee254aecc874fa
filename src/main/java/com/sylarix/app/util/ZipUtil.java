/*
 * Packs a whole directory tree into one zip archive by walking it depth-first. zipByApacheZip
 * opens the output stream and hands it to the recursive addDir. addDir names every entry by its
 * path relative to the source directory. The one stream is shared through the whole walk and
 * closed once, at the end.
 */
package com.sylarix.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */
public class ZipUtil {

	/**
	 * 把目录 srcDir 下的所有文件和子目录压缩到 zipFile（条目为相对 srcDir 的路径）
	 */
	public static void zipByApacheZip(String srcDir, String zipFile) throws IOException {
		File dir = new File(srcDir);
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			addDir(zos, dir, "");
		} finally {
			// Closing the ZipOutputStream writes the archive's central directory; without it the
			// zip cannot be read.
			zos.close();
		}
	}

	/**
	 * 递归加入目录下的内容，prefix 为条目路径前缀（以 / 结尾或为空）
	 */
	private static void addDir(ZipOutputStream zos, File dir, String prefix) throws IOException {
		// listFiles returns null when dir is not a directory or cannot be read; nothing is then
		// added, so a bad srcDir still produces an empty archive.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = prefix + f.getName();
			if (f.isDirectory()) {
				// Each directory gets its own entry ending in "/", which keeps empty directories.
				// For srcDir holding sub/a.txt the entries are "sub/" and then "sub/a.txt".
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				addDir(zos, f, name + "/");
			} else {
				zos.putNextEntry(new ZipEntry(name));
				// Streams the file's bytes into the entry just opened; closeEntry then finishes
				// that entry.
				Files.copy(f.toPath(), zos);
				zos.closeEntry();
			}
		}
	}
}
