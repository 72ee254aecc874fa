<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单</title></head>
<body>
<h1>菜单</h1>
<c:forEach items="${menuMap}" var="level">
<h2>第 ${level.key} 级</h2>
<table border="1">
  <tr><th>菜单</th><th>地址</th><th>排序</th><th>图标</th><th>编号</th></tr>
  <c:forEach items="${level.value}" var="f">
  <tr>
    <td><c:out value="${f.functionName}"/></td>
    <td><c:if test="${not empty f.functionUrl}"><a href="${ctx}/<c:out value='${f.functionUrl}'/>"><c:out value="${f.functionUrl}"/></a></c:if></td>
    <td><c:out value="${f.functionOrder}"/></td>
    <td><c:out value="${f.TSIcon.iconPath}"/></td>
    <td><c:out value="${f.id}"/></td>
  </tr>
  </c:forEach>
</table>
</c:forEach>
<h2>设置角色内菜单排序和图标</h2>
<form method="get" action="${ctx}/epSysRoleController.do"><input type="hidden" name="setRoleFunctionSortIndex">
  角色编号 <input name="roleId"> 菜单编号 <input name="functionId"> <button>设置</button></form>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
