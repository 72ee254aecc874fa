<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的快捷菜单</title></head>
<body>
<h1>我的快捷菜单</h1>
<ul>
  <c:forEach items="${rows}" var="s">
  <li class="<c:out value='${s.iconclas}'/>"><a href="${ctx}/<c:out value='${s.functionurl}'/>"><c:out value="${s.name}"/></a></li>
  </c:forEach>
</ul>
<p><a href="${ctx}/epSysShortcutController.do?indexToAdd">自定义</a>　<a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
