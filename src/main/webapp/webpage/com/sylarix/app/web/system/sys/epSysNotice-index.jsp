<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>通知</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>通知</h1>
<table id="grid" border="1"><tr><th>标题</th><th>发布人</th><th>创建时间</th><th></th></tr></table>
<script>
loadGrid('${ctx}/epSysNoticeController.do?dg&type=<c:out value="${type}"/>&page=1&rows=100', 'grid', ['title', 'realname', 'createtime'], function (r) {
	return '<a href="${ctx}/epSysNoticeController.do?showDetail&id=' + r.ID + '">查看</a>';
});
</script>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
