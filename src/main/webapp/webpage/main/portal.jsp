<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title>
<%-- message push (DWR): the server calls sendMessage(msg) --%>
<script src="${ctx}/dwr/engine.js"></script>
<script src="${ctx}/dwr/interface/messageManager.js"></script>
<script>
function sendMessage(msg) {
  var li = document.createElement("li");
  li.innerHTML = msg;
  document.getElementById("messages").appendChild(li);
}
window.onload = function () {
  dwr.engine.setActiveReverseAjax(true);
  messageManager.init();
};
</script>
</head>
<body>
<h1>首页</h1>
<p><a href="${ctx}/loginController.do?logout">退出</a></p>
<ul>
  <li><a href="${ctx}/appCommonController.do?onlineuser">在线用户</a></li>
  <li><a href="${ctx}/appCommonController.do?clearAllCache">清理缓存</a></li>
  <li><a href="${ctx}/epSysNoticeController.do?epSysNotice">系统通知</a> / <a href="${ctx}/epSysNoticeController.do?index">通知</a></li>
  <li><a href="${ctx}/epSysSeqController.do?epSysSeq">流水号</a></li>
  <li><a href="${ctx}/epSysParameterController.do?parameter">系统参数</a></li>
  <li><a href="${ctx}/epSysCacheController.do?index">缓存管理</a></li>
  <li><a href="${ctx}/webpage/tag/tagExample.jsp">标签示例</a></li>
  <li><a href="${ctx}/epSysUserGroupController.do?index">用户组</a></li>
  <li><a href="${ctx}/epSysRoleController.do?left">菜单</a></li>
  <li><a href="${ctx}/epSysShortcutController.do?epSysShortcut">快捷菜单管理</a></li>
  <li><a href="${ctx}/epSysShortcutController.do?index">我的快捷菜单</a></li>
  <li><a href="${ctx}/epSysHolidayController.do?index">节假日</a></li>
  <li><a href="${ctx}/epSysWssController.do?index">WebService 会话</a></li>
</ul>
<p><a href="${ctx}/appDbeIndexController.do?index">SQL控制台</a> | <a href="${ctx}/menuApiController.do?allStr">菜单</a></p>
<h2>消息</h2>
<ul id="messages"></ul>
</body>
</html>
