/*
 * Builds Highcharts-style chart configurations (column, line and pie) as JSON strings. Each
 * builder fills a ConfigAndDataVo with the chart type and titles, turns every element of the
 * caller's data list into one DataVo (a Map is read by key, a ready DataVo is passed through),
 * attaches the list as the series and serializes the result with StringUtil.toJson. The
 * getTestData methods build fixed sample inputs and return what the matching builder produces.
 */
package com.sylarix.app.util;

import com.sylarix.app.vo.chart.ConfigAndDataVo;
import com.sylarix.app.vo.chart.DataVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取Charts图的数据，Json格式
 */
public class ChartUtil {
	
	/**
	 * Reads title, ytitle, categories and dataList from params. dataList must be present, because
	 * its size is read without a null check. Categories are a single string, not a list.
	 */
	public static String getConfigAndDataStr_Highcharts_Column(Map<String, Object> params){
		String title = (String) params.get("title");        // 标题
		String ytitle = (String) params.get("ytitle");      // Y轴上的刻度名称
		String categories = (String) params.get("categories");   // 指标名称   X轴刻度 * 1
		List dataList = (List) params.get("dataList");
		
		ConfigAndDataVo cad = new ConfigAndDataVo();
		cad.setType("column");
		cad.setTitle(title);
		cad.setYtitle(ytitle);
		cad.setCategories(categories);
		
		List<DataVo> series = new ArrayList<DataVo>();
		DataVo s = null;
		// Each element yields exactly one series entry, in input order. An element that is neither
		// a Map nor a DataVo still adds an empty DataVo.
		for (int i = 0; i < dataList.size(); i++) {
			s = new DataVo();
			
			Object o = dataList.get(i);
			if (o instanceof Map) {
				Map<String, Object> temp = (Map<String, Object>) o;
				
				String name = (String) temp.get("name");   // 图标例图名   * 1
				s.setName(name);
				
				Object data = temp.get("data");
				if(data instanceof List){
					List dl = (List) data;
					if(dl.size() > 0){
						// Only the first element picks the setter, so a mixed list is typed by its
						// head. For example, [7.0, 6.9] starts with a Double and goes to
						// setDataDou. An empty list, or a first element of any other type, leaves
						// the series without data.
						Object t = dl.get(0);
						if(t instanceof Integer){
							s.setData(dl);
						}else if(t instanceof Double){
							s.setDataDou(dl);
						}else if(t instanceof Float){
							s.setDataFlo(dl);
						}else if(t instanceof String){
							s.setDataStr(dl);
						}
					}
				}else if(data instanceof String){
					
				}
			}else if (o instanceof DataVo) {
				// A caller-supplied DataVo replaces the fresh instance and is added unchanged.
				s = (DataVo) o;
			}
			
			series.add(s);
		}
		
		cad.setSeries(series);
		
		return StringUtil.toJson(cad);
		
	}
	
	/**
	 * Does the same per-element conversion as the column builder. It also passes subtitle and
	 * tooltipValueSuffix through, and either may be absent, leaving a null field.
	 */
	public static String getConfigAndDataStr_Highcharts_Line(Map<String, Object> params){
		String categories = (String) params.get("categories");  // X轴刻度中显示的元素，一般为时间  * 1
		List dataList = (List) params.get("dataList");
		
		String title = (String) params.get("title");       // 标题
		String ytitle = (String) params.get("ytitle");     // Y轴上的刻度名称
		String subtitle = (String) params.get("subtitle"); // 副标题
		String tooltipValueSuffix = (String) params.get("tooltipValueSuffix");   // tooltip显示的单位，如摄氏度
		
		
		ConfigAndDataVo cad = new ConfigAndDataVo();
		cad.setType("line");
		cad.setTitle(title);
		cad.setYtitle(ytitle);
		cad.setSubtitle(subtitle);
		
		cad.setCategories(categories);
		cad.setTooltipValueSuffix(tooltipValueSuffix);
		
		List<DataVo> series = new ArrayList<DataVo>();
		DataVo s = null;
		for (int i = 0; i < dataList.size(); i++) {
			s = new DataVo();
			
			Object o = dataList.get(i);
			if (o instanceof Map) {
				Map<String, Object> temp = (Map<String, Object>) o;
				
				String name = (String) temp.get("name");   // 图标例图名   * 1
				s.setName(name);
				
				Object data = temp.get("data");
				if(data instanceof List){
					List dl = (List) data;
					if(dl.size() > 0){
						Object t = dl.get(0);
						if(t instanceof Integer){
							s.setData(dl);
						}else if(t instanceof Double){
							s.setDataDou(dl);
						}else if(t instanceof Float){
							s.setDataFlo(dl);
						}else if(t instanceof String){
							s.setDataStr(dl);
						}
					}
				}else if(data instanceof String){
					
				}
			}else if (o instanceof DataVo) {
				s = (DataVo) o;
			}
			
			series.add(s);
		}
		
		cad.setSeries(series);
		
		return StringUtil.toJson(cad);
	}
	
	/**
	 * 获取饼图的配置及数据字符串，JSON格式
	 * @param dataList
	 * @param title 饼图标题
	 * @param tipPrefix 放到饼图的Tip信息中的前缀
	 * @return
	 */
	public static String getConfigAndDataStr_Highcharts_Pie(List dataList, String title, String tipPrefix){
		// A pie chart has one series, typed "pie" and named with tipPrefix. Each input element
		// becomes one slice inside that series rather than its own series.
		ConfigAndDataVo cad = new ConfigAndDataVo();
		cad.setType("pie");
		cad.setTitle(title);
		
		List<DataVo> series = new ArrayList<DataVo>();
		DataVo s = new DataVo();
		s.setType("pie");
		s.setName(tipPrefix);
		
		List<DataVo> dList = new ArrayList<DataVo>();
		DataVo d = null;
		for (int i = 0; i < dataList.size(); i++) {
			d = new DataVo();
			
			Object o = dataList.get(i);
			if (o instanceof Map) {
				Map<String, Object> temp = (Map<String, Object>) o;
				
				String name = (String) temp.get("name");
				d.setName(name);
				
				// The value is stored as y without any type check or conversion.
				Object value = temp.get("value");
				d.setY(value);
				
				// A missing "selected" key counts as false. The same flag drives both sliced and
				// selected, so a selected slice is also drawn pulled out.
				boolean flag = false;
				Boolean selected = (Boolean) temp.get("selected");
				if(selected != null){
					flag = selected;
				}
				d.setSliced(flag);
				d.setSelected(flag);
			}else if (o instanceof DataVo) {
				d = (DataVo) o;
			}
			
			
			dList.add(d);
		}
		
		// Slices are attached through setDataDel, not through the numeric data setters used by the
		// column and line builders.
		s.setDataDel(dList);
		series.add(s);
		
		cad.setSeries(series);
		
		return StringUtil.toJson(cad);
	}
	
	
	
	/**
	 * 1测试数据
	 * @return
	 */
	public static String getTestDataForColumn(){
		// Builds two series of six Double values each, which lines up with the six comma-separated
		// categories below. Every value goes through the Double branch.
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> d1 = new HashMap<String, Object>();
		List data = new ArrayList();
		data.add(7.0);
		data.add(6.9);
		data.add(9.5);
		data.add(14.5);
		data.add(18.2);
		data.add(21.5);
		d1.put("name", "公司1");
		d1.put("data", data);
		
		Map<String, Object> d2 = new HashMap<String, Object>();
		List data2 = new ArrayList();
		data2.add(17.0);
		data2.add(36.9);
		data2.add(21.5);
		data2.add(14.5);
		data2.add(8.2);
		data2.add(25.5);
		d2.put("name", "公司2");
		d2.put("data", data2);
		
		dataList.add(d1);
		dataList.add(d2);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", "评比");
		params.put("ytitle", "数据");
		params.put("categories", "指标1,指标2,指标3,指标4,指标5,指标6");
		params.put("dataList", dataList);
		
		return getConfigAndDataStr_Highcharts_Column(params);
	}
	
	/**
	 * 2测试数据
	 * @return
	 */
	public static String getTestDataForLine(){
		// Builds twelve values per series, one for each month name in categories. No subtitle is
		// set, so that field stays null.
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> d1 = new HashMap<String, Object>();
		List data = new ArrayList();
		data.add(7.0);
		data.add(6.9);
		data.add(9.5);
		data.add(14.5);
		data.add(18.2);
		data.add(21.5);
		data.add(25.2);
		data.add(26.5);
		data.add(23.3);
		data.add(18.3);
		data.add(13.9);
		data.add(9.6);
		d1.put("name", "美国");
		d1.put("data", data);
		
		Map<String, Object> d2 = new HashMap<String, Object>();
		List data2 = new ArrayList();
		data2.add(17.0);
		data2.add(36.9);
		data2.add(21.5);
		data2.add(14.5);
		data2.add(8.2);
		data2.add(25.5);
		data2.add(23.2);
		data2.add(21.5);
		data2.add(21.3);
		data2.add(28.3);
		data2.add(16.9);
		data2.add(3.6);
		d2.put("name", "英国");
		d2.put("data", data2);
		
		dataList.add(d1);
		dataList.add(d2);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("categories","一月,二月,三月,四月,五月,六月,七月,八月,九月,十月,十一月,十二月");
		params.put("dataList",dataList);
		
		params.put("title","月温度走势");
		params.put("ytitle", "温度(°C)");
		params.put("tooltipValueSuffix", "°C");
		
		
		return getConfigAndDataStr_Highcharts_Line(params);
	}
	
	/**
	 * 3测试数据
	 * @return
	 */
	public static String getTestDataForPie(){
		// Builds three slices, of which only the second sets selected, so only it is sliced out.
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> d1 = new HashMap<String, Object>();
		d1.put("name", "火狐");
		d1.put("value", 35.0);
		
		Map<String, Object> d2 = new HashMap<String, Object>();
		d2.put("name", "谷歌");
		d2.put("value", 45.0);
		d2.put("selected", true);
		
		Map<String, Object> d3 = new HashMap<String, Object>();
		d3.put("name", "IE");
		d3.put("value", 20.0);
		
		dataList.add(d1);
		dataList.add(d2);
		dataList.add(d3);
		
		return getConfigAndDataStr_Highcharts_Pie(dataList, "测试", "使用率：");
	}
	
}
