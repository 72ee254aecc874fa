/*
 * Stand-in for the framework's TagUtil (org.jeecgframework), written from this project's
 * callers: datagrid writes the results of a json DataGrid as {"total":..,"rows":[..]}, keeping
 * only the properties named in its field list when one is given; getFunction gives the name of
 * a function call written as "name(args)".
 */
package org.jeecgframework.tag.core.easyui;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.jeecgframework.core.common.model.json.DataGrid;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

public class TagUtil {

	public static void datagrid(HttpServletResponse response, DataGrid dg) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("total", dg.getTotal());
		map.put("rows", dg.getResults());
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
		if (StringUtils.isNotEmpty(dg.getField())) {
			filter.getIncludes().add("total");
			filter.getIncludes().add("rows");
			for (String f : dg.getField().split(",")) {
				filter.getIncludes().add(f.trim());
			}
		}
		response.setContentType("application/json;charset=utf-8");
		try {
			PrintWriter pw = response.getWriter();
			pw.write(JSON.toJSONString(map, filter, SerializerFeature.WriteDateUseDateFormat,
					SerializerFeature.DisableCircularReferenceDetect));
			pw.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getFunction(String functionname) {
		int index = functionname.indexOf("(");
		return index == -1 ? functionname : functionname.substring(0, index);
	}
}
