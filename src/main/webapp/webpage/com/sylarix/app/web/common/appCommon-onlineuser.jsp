<%@ page contentType="text/html;charset=UTF-8" import="org.jeecgframework.web.system.manager.ClientManager" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<% request.setAttribute("clients", ClientManager.getInstance().getAllClient()); %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>在线用户</title></head>
<body>
<h1>在线用户</h1>
<table border="1">
  <tr><th>用户名</th><th>姓名</th><th>IP</th><th>登录时间</th><th>操作</th></tr>
  <c:forEach items="${clients}" var="c">
  <tr>
    <td><c:out value="${c.user.userName}"/></td>
    <td><c:out value="${c.user.realName}"/></td>
    <td><c:out value="${c.ip}"/></td>
    <td><fmt:formatDate value="${c.logindatetime}" pattern="yyyy-MM-dd HH:mm:ss"/></td>
    <td><a href="${ctx}/appCommonController.do?killLoginUser&userName=${c.user.userName}">踢出</a></td>
  </tr>
  </c:forEach>
</table>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
