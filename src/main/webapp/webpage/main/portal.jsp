<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title></head>
<body>
<h1>首页</h1>
<p><a href="${ctx}/loginController.do?logout">退出</a></p>
<ul>
  <li><a href="${ctx}/appCommonController.do?onlineuser">在线用户</a></li>
  <li><a href="${ctx}/appCommonController.do?clearAllCache">清理缓存</a></li>
  <li><a href="${ctx}/epSysUserGroupController.do?index">用户组</a></li>
  <li><a href="${ctx}/epSysRoleController.do?left">菜单</a></li>
  <li><a href="${ctx}/epSysShortcutController.do?epSysShortcut">快捷菜单管理</a></li>
  <li><a href="${ctx}/epSysShortcutController.do?index">我的快捷菜单</a></li>
  <li><a href="${ctx}/epSysHolidayController.do?index">节假日</a></li>
  <li><a href="${ctx}/epSysWssController.do?index">WebService 会话</a></li>
</ul>
</body>
</html>
