/*
 * Converts form text into a java.util.Date for data binding, using one of four patterns chosen by
 * an integer code. Empty or unparsable text binds null, while null text leaves the current value
 * untouched.
 */
package com.sylarix.app.util;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：自动类型转换注册日期类型<br>
 */
public class DatePropertyEditor  extends PropertyEditorSupport{
	/**
	 * Any code other than 1, 2 or 3, including DATE_FORMATSECOND, falls through to the default
	 * seconds pattern in setAsText.
	 */
	public static final int DATE_FORMAT = 1; //"yyyy-MM-dd"
	public static final int DATE_FORMATHOUR = 2; //"yyyy-MM-dd HH"
	public static final int DATE_FORMATMINUTE = 3; //"yyyy-MM-dd HH:mm"
	public static final int DATE_FORMATSECOND = 4; //"yyyy-MM-dd HH:mm:ss"
	
	private int dateFormat = DATE_FORMAT;

	public DatePropertyEditor() {
		
	}
	
	/**
	 * 初始化值及时间格式
	 * @param dateFormat
	 */
	public DatePropertyEditor(int dateFormat){
		this.dateFormat = dateFormat;
	}

	@Override
	public void setAsText(String text) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		
		if(text != null){
			switch(dateFormat){
			case DATE_FORMAT:
				pattern = "yyyy-MM-dd";
				break;
			case DATE_FORMATHOUR:
				pattern = "yyyy-MM-dd HH";
				break;
			case DATE_FORMATMINUTE:
				pattern = "yyyy-MM-dd HH:mm";
				break;
			}
			
			Date dt = null;
			try {
				// DateFormat.parse matches from the start of the text and ignores anything after
				// the match, so a longer string than the pattern still parses.
				if(!"".equals(text))
					dt = new SimpleDateFormat(pattern).parse(text);
			} catch (ParseException e) {
				// Unparsable text is bound as null instead of raising an error, so the failure
				// only shows in the printed stack trace.
				dt = null;
				e.printStackTrace();
			}
			super.setValue(dt);
		}
		
	}

	public void setDateFormat(int dateFormat) {
		this.dateFormat = dateFormat;
	}
	

}
