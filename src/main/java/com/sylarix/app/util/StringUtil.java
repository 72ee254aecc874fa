/*
 * Static string helpers for empty checks, splitting, token matching, number and sequence
 * formatting, building sql in lists, and small conversions. Most of them turn null input into ""
 * or an empty result rather than throwing.
 */
package com.sylarix.app.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import com.alibaba.fastjson.JSON;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 是否为空：null 或转为字符串并去掉首尾空白后长度为 0
	 */
	public static boolean isEmpty(Object obj) {
		// Any object is checked through toString, so "  " and a StringBuilder holding only spaces
		// both count as empty.
		return obj == null || obj.toString().trim().length() == 0;
	}

	/**
	 * 是否不为 null 且不为空串（用于判断请求参数是否可用）
	 */
	public static boolean checkNotNull(String str) {
		// Unlike isEmpty, whitespace counts as content, so " " passes here.
		return str != null && str.length() > 0;
	}

	/**
	 * 判断 str 是否包含过滤列表中的任意一项（不区分大小写）<br/>
	 * 过滤列表以逗号或竖线分隔，各项去掉首尾空白，空项忽略；
	 * str 为空或列表为空时返回 false
	 */
	public static boolean strValidate(String str, String tokens) {
		if (str == null || str.length() == 0 || isEmpty(tokens)) {
			return false;
		}
		String s = str.toLowerCase();
		// For tokens "select| drop ,," the split gives "select", " drop ", "" and ""; after
		// trimming, the blanks are skipped, so "DROP table" matches drop.
		for (String t : tokens.split("[,|]")) {
			t = t.trim().toLowerCase();
			if (t.length() > 0 && s.contains(t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按分隔符（非正则）拆分字符串，保留中间的空项；null 返回空数组
	 */
	public static String[] splitString(String str, String separator) {
		if (str == null) {
			return new String[0];
		}
		// Pattern.quote makes "." or "|" literal; String.split still drops trailing empty items,
		// so "a,,b,," gives a, "" and b.
		return str.split(Pattern.quote(separator));
	}

	/**
	 * 对象转字符串，null 返回 ""
	 */
	public static String checkObjectAndToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 对象转字符串，null 返回 ""
	 */
	public static String ObjectToString(Object obj) {
		return checkObjectAndToString(obj);
	}

	/**
	 * null 转为 ""
	 */
	public static String delNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 转为 double，null 或无法转换时返回 0
	 */
	public static double convertToDouble(Object value) {
		try {
			// trim lets " 3.5 " parse as 3.5; null becomes "", which fails to parse, like "abc",
			// and so gives 0.
			return Double.parseDouble(checkObjectAndToString(value).trim());
		} catch (NumberFormatException e) {
			return 0D;
		}
	}

	/**
	 * 流水号格式化：左补 0 到 acnum 位；<br/>
	 * acflag 为 "1" 时，计数超出 acnum 位则从 1 重新开始（如 3 位时 1000 变为 001）
	 */
	public static String seqStringFormat(String num, String acflag, int acnum) {
		String s = delNull(num).trim();
		if ("1".equals(acflag) && s.length() > acnum && s.matches("\\d+")) {
			// For acnum 3, max is 999: "1000" gives (999 % 999) + 1 = 1, padded to "001", and
			// "1001" gives "002". Shorter values are only padded, so "7" becomes "007", and
			// leftPad never cuts a longer non-numeric value.
			long max = (long) Math.pow(10, acnum) - 1;
			s = String.valueOf((Long.parseLong(s) - 1) % max + 1);
		}
		return StringUtils.leftPad(s, acnum, '0');
	}

	/**
	 * 逗号分隔的字符串转为 sql in 格式：a,b 转为 'a','b'（空项忽略，单引号转义）
	 */
	public static String getSqlInFormatStr(String str) {
		if (str == null) {
			return "";
		}
		return getSqlInFormatStr(Arrays.asList(str.split(",")));
	}

	/**
	 * 列表转为 sql in 格式：'a','b'（空项忽略，单引号转义）
	 */
	public static String getSqlInFormatStr(List<String> strList) {
		StringBuilder sb = new StringBuilder();
		if (strList == null) {
			return "";
		}
		for (String s : strList) {
			// "a,,b" yields 'a','b'; each single quote is doubled, so it's becomes 'it''s'.
			if (s == null || s.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(s.replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * 对象转 json 字符串（fastjson）
	 */
	public static String toJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	/**
	 * 读取流的全部内容（UTF-8）
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		return IOUtils.toString(is, StandardCharsets.UTF_8);
	}

	/**
	 * 取得目录下所有文件名；不是目录时返回 null
	 */
	public static String[] getStringsByFile(String path) {
		// File.list returns null when the path is not a directory or cannot be read.
		return new File(path).list();
	}

	/**
	 * 取得按 UTF-8 编码后的字符串（null 返回 ""）
	 */
	public static String getUTF8Str(String str) {
		if (str == null) {
			return "";
		}
		// Encoding and then decoding with the same charset gives back the same text for a
		// well-formed string.
		return new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
	}
}
