/*
 * Checks the JSON built for Highcharts column, line and pie charts by parsing it back with
 * fastjson. In dataList, maps with name and data and DataVo objects each become one series, in
 * order. Title, ytitle and categories are copied through, and the line chart also carries subtitle
 * and tooltipValueSuffix.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.app.vo.chart.DataVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ChartUtilTest {

	/**
	 * Builds a series map in the name/data shape that dataList accepts.
	 */
	private static Map<String, Object> series(String name, List<?> data) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", name);
		m.put("data", data);
		return m;
	}

	@Test
	public void columnAndLine() {
		DataVo ready = new DataVo();
		ready.setName("ready");
		ready.setDataFlo(Arrays.asList(1.5f));
		List<Object> dataList = new ArrayList<Object>();
		dataList.add(series("A", Arrays.asList(1, 2)));
		// Data values keep their JSON types: numbers stay numbers and strings stay quoted.
		dataList.add(series("B", Arrays.asList("x", "y")));
		dataList.add(ready);
		// An empty data list ends up with no data key in its series.
		dataList.add(series("empty", new ArrayList<Object>()));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", "T");
		params.put("ytitle", "Y");
		params.put("categories", "c1,c2");
		params.put("dataList", dataList);

		JSONObject col = JSON.parseObject(ChartUtil.getConfigAndDataStr_Highcharts_Column(params));
		assertEquals("column", col.getString("type"));
		assertEquals("T", col.getString("title"));
		assertEquals("Y", col.getString("ytitle"));
		assertEquals("c1,c2", col.getString("categories"));
		JSONArray s = col.getJSONArray("series");
		assertEquals(4, s.size());
		assertEquals("[1,2]", s.getJSONObject(0).getString("data"));
		assertEquals("[\"x\",\"y\"]", s.getJSONObject(1).getString("data"));
		assertEquals("ready", s.getJSONObject(2).getString("name"));
		assertNull(s.getJSONObject(3).get("data"));

		params.put("subtitle", "S");
		params.put("tooltipValueSuffix", "°C");
		JSONObject line = JSON.parseObject(ChartUtil.getConfigAndDataStr_Highcharts_Line(params));
		assertEquals("line", line.getString("type"));
		assertEquals("S", line.getString("subtitle"));
		assertEquals("°C", line.getString("tooltipValueSuffix"));
		assertEquals(4, line.getJSONArray("series").size());

		// The assertTrue(false) fails the test if no exception is thrown: without dataList, a
		// NullPointerException is expected.
		try {
			ChartUtil.getConfigAndDataStr_Highcharts_Column(new HashMap<String, Object>());
			assertTrue("no dataList", false);
		} catch (NullPointerException e) {
			// dataList is required
		}
	}

	@Test
	public void pie() {
		Map<String, Object> a = new HashMap<String, Object>();
		a.put("name", "A");
		a.put("value", 60.0);
		a.put("selected", true);
		Map<String, Object> b = new HashMap<String, Object>();
		b.put("name", "B");
		b.put("value", 40.0);
		// Each map becomes a slice whose y is its value. The last argument becomes the series
		// name.
		JSONObject pie = JSON.parseObject(ChartUtil.getConfigAndDataStr_Highcharts_Pie(Arrays.asList(a, b), "P", "share:"));
		assertEquals("pie", pie.getString("type"));
		JSONObject s = pie.getJSONArray("series").getJSONObject(0);
		assertEquals("share:", s.getString("name"));
		assertEquals("pie", s.getString("type"));
		JSONObject sliceA = s.getJSONArray("data").getJSONObject(0);
		JSONObject sliceB = s.getJSONArray("data").getJSONObject(1);
		assertEquals(60.0, sliceA.getDoubleValue("y"), 0);
		// selected true marks the slice both sliced and selected, and a slice without the key is
		// neither.
		assertTrue(sliceA.getBooleanValue("sliced") && sliceA.getBooleanValue("selected"));
		assertFalse(sliceB.getBooleanValue("sliced") || sliceB.getBooleanValue("selected"));
	}
}
