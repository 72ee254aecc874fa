/*
 * Reads the paging, sorting and search parameters that a jQuery DataTables front end sends with a
 * request and packs them into a DataTable. getDataTable parses draw, start and length, derives a
 * 1-based page number, and builds sort clauses by matching each order[..][column] entry to its
 * column name and direction. The search value is read through RequestUtil.getRequest(), not
 * through the request passed in.
 */
package com.sylarix.app.util;

import com.sylarix.app.tag.vo.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class DataTableUtil {
	
	/**
	 * 取得datatable的“模糊搜索”输入框中输入的内容
	 * @return
	 */
	public static String getSearchValue(){
		String v = RequestUtil.getRequest().getParameter("search[value]");
		
		return StringUtils.defaultString(v);
	}

	/**
	 * 返回前端jquery datatables插件提交的分页、排序等信息
	 * @return
	 */
	public static DataTable getDataTable(){
		return getDataTable(RequestUtil.getRequest());
	}
	
	/**
	 * 返回前端jquery datatables插件提交的分页、排序等信息
	 * @param req
	 * @return
	 */
	public static DataTable getDataTable(HttpServletRequest req){
		// Missing parameters default to "0". A present but non-numeric value makes parseInt throw
		// NumberFormatException.
		Integer draw = Integer.parseInt(StringUtils.defaultString(req.getParameter("draw"), "0"));   // 第几次请求，用于返回给前端
		
		Integer start = Integer.parseInt(StringUtils.defaultString(req.getParameter("start"), "0"));   // 从第几行开始      从0开始
		Integer length = Integer.parseInt(StringUtils.defaultString(req.getParameter("length"), "0"));  // 返回行数
		
		Integer page = 1;   // 从1开始
		
		if(length > 0){
			// For example, start=20 and length=10 give page 3. A length of 0 or less keeps page 1.
			page = (start / length) + 1;
		}
		
		// 取得排序信息
		List<String> orderList = new ArrayList<String>();
		Map<String,String> params = RequestUtil.getParameterMap(req);
		for(Map.Entry<String,String> entry : params.entrySet()){
			// A key such as order[0][column] holds a column index. Its name comes from
			// columns[index][data] and its direction from the sibling order[0][dir] key.
			if(entry.getKey().contains("order[") && entry.getKey().contains("column]")){
				String orderIndex = entry.getValue();   // 数字类型，如1，表示columns中1位置
				
				String orderColumn = params.get("columns[" + orderIndex + "][data]");
				String orderDir = params.get(entry.getKey().replace("column]", "dir]"));
				
				// 只接受合法的列名和排序方向，避免拼接到排序语句中造成注入
				if(orderColumn != null && orderColumn.matches("[A-Za-z0-9_.]+")
						&& ("asc".equalsIgnoreCase(orderDir) || "desc".equalsIgnoreCase(orderDir))){
					// Only entries that pass the name pattern and an asc/desc check are kept, each
					// padded with spaces, for example " name asc ".
					orderList.add(" " + orderColumn + " " + orderDir + " ");   // 排序
				}
			}
		}
		
		DataTable dt = new DataTable();
		dt.setDraw(draw);
		dt.setStart(start);
		dt.setLength(length);
		dt.setPage(page);
		dt.setOrderList(orderList);
		
		dt.setSearchValue(getSearchValue());
		
		return dt;
	}

}
