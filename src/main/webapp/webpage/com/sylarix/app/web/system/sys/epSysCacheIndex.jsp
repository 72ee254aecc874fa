<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>缓存管理</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>缓存管理</h1>
<p><a href="${ctx}/epSysCacheController.do?refresh">刷新缓存</a></p>
<table id="grid" border="1"><tr><th>名称</th><th>类型</th><th>说明</th></tr></table>
<script>
loadGrid('${ctx}/epSysCacheController.do?cacheList', 'grid', ['name', 'type', 'note']);
</script>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
