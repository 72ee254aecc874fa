<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色内菜单排序和图标</title></head>
<body>
<h1>角色内菜单排序和图标</h1>
<p>角色：<c:out value="${r.roleName}"/>　菜单：<c:out value="${f.functionName}"/></p>
<form method="post" action="${ctx}/epSysRoleController.do?setRoleFunctionSort">
  <input type="hidden" name="id" value="<c:out value='${rf.id}'/>">
  <input type="hidden" name="roleid" value="<c:out value='${r.id}'/>">
  <input type="hidden" name="functionid" value="<c:out value='${f.id}'/>">
  排序 <input name="functionorder" value="<c:out value='${rf.functionorder}'/>">
  图标 <input name="functionicon" value="<c:out value='${rf.functionicon}'/>">
  <button>保存</button>
</form>
<p><a href="${ctx}/epSysRoleController.do?left">菜单</a></p>
</body>
</html>
