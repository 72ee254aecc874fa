/*
 * File helpers over java.io.File and Commons IO. Most of them log I/O failures and return normally
 * instead of throwing. Callers see a failure only through a return value, where one exists, such
 * as false or null.
 */
package com.sylarix.app.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 文件工具类
 */
public class FileUtil {

	private static final Logger log = Logger.getLogger(FileUtil.class);

	/**
	 * 目录不存在时创建（包括上级目录）
	 */
	public static void mkDirIfNotExists(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 删除一个文件
	 */
	public static boolean delFile(String filePathAndName) {
		File f = new File(filePathAndName);
		// Returns false for a missing path or a directory; delete runs only for a regular file.
		return f.isFile() && f.delete();
	}

	/**
	 * 删除目录下的所有文件和子目录，目录本身保留
	 */
	public static void delAllFile(String path) {
		File dir = new File(path);
		// A missing path or a plain file is ignored; only the directory's contents are removed.
		if (!dir.isDirectory()) {
			return;
		}
		try {
			FileUtils.cleanDirectory(dir);
		} catch (IOException e) {
			log.error("删除目录下文件出错：" + path, e);
		}
	}

	/**
	 * 读取文件的全部字节；读取失败时返回 null
	 */
	public static byte[] getByteFromFile(String filePathAndName) {
		try {
			return FileUtils.readFileToByteArray(new File(filePathAndName));
		} catch (IOException e) {
			log.error("读取文件出错：" + filePathAndName, e);
			// Gives null rather than an empty array, so callers must check before use.
			return null;
		}
	}

	/**
	 * 把字节写到文件（已存在则覆盖，上级目录不存在时创建）
	 */
	public static void outFileByByte(byte[] bytes, String filePathAndName) {
		try {
			FileUtils.writeByteArrayToFile(new File(filePathAndName), bytes);
		} catch (IOException e) {
			log.error("写文件出错：" + filePathAndName, e);
		}
	}

	/**
	 * 复制文件（目标已存在则覆盖）
	 */
	public static void copyFile(File src, File dest) {
		try {
			FileUtils.copyFile(src, dest);
		} catch (IOException e) {
			log.error("复制文件出错：" + src + " -> " + dest, e);
		}
	}

	/**
	 * 把图片文件输出到 response；contentType 为空时按文件名判断，判断不出则用 image/jpeg
	 */
	public static void showImage(HttpServletResponse response, String imagePath, String contentType) {
		File f = new File(imagePath);
		if (!f.isFile()) {
			log.error("图片不存在：" + imagePath);
			return;
		}
		if (StringUtil.isEmpty(contentType)) {
			// guessContentTypeFromName maps by file extension, so a.png gives image/png; an
			// unknown extension gives null, which falls back to image/jpeg below.
			contentType = URLConnection.guessContentTypeFromName(f.getName());
		}
		response.setContentType(contentType == null ? "image/jpeg" : contentType);
		// Headers are set before the body is written; the length is cast to int, so it is correct
		// only for files under 2 GiB.
		response.setContentLength((int) f.length());
		try {
			OutputStream os = response.getOutputStream();
			FileUtils.copyFile(f, os);
			// The stream is flushed but left open for the container.
			os.flush();
		} catch (IOException e) {
			log.error("输出图片出错：" + imagePath, e);
		}
	}
}
