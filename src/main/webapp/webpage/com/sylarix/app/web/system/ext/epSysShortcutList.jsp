<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/epSysShortcutController.do"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>快捷菜单</title></head>
<body>
<h1>快捷菜单</h1>
<p><a href="${u}?datagrid">快捷菜单列表</a>　<a href="${u}?goAdd">新增</a></p>
<form method="get" action="${u}"><input type="hidden" name="datagrid">
  名称（* 为通配） <input name="name"> 用户编号 <input name="userid"> 状态 <input name="status"> 第 <input name="page" value="1" size="3"> 页，每页 <input name="rows" value="10" size="3"> 条 <button>查询</button></form>
<form method="get" action="${u}"><input type="hidden" name="goUpdate">编号 <input name="id"> <button>编辑</button></form>
<form method="post" action="${u}?doDel">编号 <input name="id"> <button>删除</button></form>
<form method="post" action="${u}?doBatchDel">编号（逗号分隔） <input name="ids"> <button>批量删除</button></form>
<form method="post" action="${u}?updateStatus">编号（逗号分隔） <input name="ids"> 状态（1 启用） <input name="status"> <button>更新状态</button></form>
<p><a href="${pageContext.request.contextPath}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
