/*
 * Each DatePropertyEditor format constant parses text of its own pattern into a Date, compared
 * here with the same moment parsed at full seconds precision. Format 0 takes full seconds text.
 * Empty text, or text shorter than the format expects, gives null.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DatePropertyEditorTest {

	/**
	 * A new editor per call, so no value carries over between cases.
	 */
	private static Object parse(int format, String text) {
		DatePropertyEditor e = new DatePropertyEditor(format);
		e.setAsText(text);
		return e.getValue();
	}

	@Test
	public void eachFormatAndEmptyText() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(f.parse("2024-03-05 00:00:00"), parse(DatePropertyEditor.DATE_FORMAT, "2024-03-05"));
		assertEquals(f.parse("2024-03-05 13:00:00"), parse(DatePropertyEditor.DATE_FORMATHOUR, "2024-03-05 13"));
		assertEquals(f.parse("2024-03-05 13:45:00"), parse(DatePropertyEditor.DATE_FORMATMINUTE, "2024-03-05 13:45"));
		assertEquals(f.parse("2024-03-05 13:45:10"), parse(DatePropertyEditor.DATE_FORMATSECOND, "2024-03-05 13:45:10"));
		assertEquals(f.parse("2024-03-05 00:00:00"), parse(0, "2024-03-05 00:00:00"));
		assertNull(parse(DatePropertyEditor.DATE_FORMAT, ""));
		assertNull(parse(DatePropertyEditor.DATE_FORMATSECOND, "2024-03-05"));

		// The no-argument editor keeps its previous value when given null text.
		DatePropertyEditor e = new DatePropertyEditor();
		Date d = new Date();
		e.setValue(d);
		e.setAsText(null);
		assertEquals(d, e.getValue());
	}
}
