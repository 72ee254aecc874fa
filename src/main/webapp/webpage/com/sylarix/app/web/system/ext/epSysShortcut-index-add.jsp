<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/epSysShortcutController.do"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>自定义快捷菜单</title></head>
<body>
<h1>自定义快捷菜单</h1>
<p><a href="${u}?dg">我的全部快捷菜单</a>　<a href="${u}?dg&amp;status=1">启用的</a>　<a href="${u}?dg&amp;status=0">停用的</a></p>
<form method="post" action="${u}?updateStatus">编号（逗号分隔） <input name="ids">
  <select name="status"><option value="1">启用</option><option value="0">停用</option></select> <button>更新状态</button></form>
<p><a href="${u}?index">我的快捷菜单</a></p>
</body>
</html>
