<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/epSysShortcutController.do"/>
<c:set var="p" value="${epSysShortcutPage}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑快捷菜单</title></head>
<body>
<h1>编辑快捷菜单</h1>
<form method="post" action="${u}?doUpdate">
  <input type="hidden" name="id" value="<c:out value='${p.id}'/>">
  <p>名称 <input name="name" value="<c:out value='${p.name}'/>"></p>
  <p>图标 <input name="icon" value="<c:out value='${p.icon}'/>"></p>
  <p>菜单编号 <input name="functionid" value="<c:out value='${p.functionid}'/>"></p>
  <p>用户编号 <input name="userid" value="<c:out value='${p.userid}'/>"></p>
  <p>状态（1 启用） <input name="status" value="<c:out value='${p.status}'/>"></p>
  <button>保存</button>
</form>
<p><a href="${u}?epSysShortcut">快捷菜单</a></p>
</body>
</html>
