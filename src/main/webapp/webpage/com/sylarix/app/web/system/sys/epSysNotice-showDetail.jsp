<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>通知内容</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>通知内容</h1>
<h2 id="title"></h2>
<div id="content"></div>
<script>
fetch('${ctx}/epSysNoticeController.do?getById&id=<c:out value="${id}"/>', {credentials: 'same-origin'}).then(function (r) { return r.json(); }).then(function (j) {
	document.getElementById('title').textContent = j.obj ? j.obj.title : j.msg;
	document.getElementById('content').textContent = j.obj ? j.obj.content : '';
});
</script>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
