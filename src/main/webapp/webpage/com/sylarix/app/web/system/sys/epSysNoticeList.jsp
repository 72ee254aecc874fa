<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>系统通知</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>系统通知</h1>
<p><a href="${ctx}/epSysNoticeController.do?goAdd">新增</a></p>
<table id="grid" border="1"><tr><th>标题</th><th>类型</th><th>状态</th><th>单位</th><th>用户</th><th>过期时间</th><th>排序</th><th>创建时间</th><th>操作</th></tr></table>
<script>
loadGrid('${ctx}/epSysNoticeController.do?datagrid&page=1&rows=100', 'grid',
	['title', 'type', 'status', 'departmentid', 'userid', 'expirydate', 'sortnum', 'createtime'], function (r) {
		return '<a href="${ctx}/epSysNoticeController.do?goUpdate&id=' + r.id + '">修改</a> '
			+ '<a href="${ctx}/epSysNoticeController.do?doDel&id=' + r.id + '">删除</a>';
	});
</script>
<form action="${ctx}/epSysNoticeController.do?doBatchDel" method="post"><label>批量删除（主键，逗号分隔） <input name="ids"></label> <button>删除</button></form>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
