<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>已缓存的流水号</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>已缓存的流水号</h1>
<table id="grid" border="1"><tr><th>序号</th><th>英文名</th><th>流水号</th><th>创建时间</th><th>备注</th></tr></table>
<script>
loadGrid('${ctx}/epSysSeqController.do?cacheDatagrid&page=1&rows=100&sort=id', 'grid', ['id', 'seqNameEn', 'seqContent', 'createTime', 'note']);
</script>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
