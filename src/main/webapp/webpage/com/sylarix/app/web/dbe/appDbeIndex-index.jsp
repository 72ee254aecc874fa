<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SQL控制台</title></head>
<body>
<h1>SQL控制台</h1>
<p>今日KEY：<code>${realKey}</code></p>
<form action="${ctx}/appDbeIndexController.do" method="post" target="result">
  <p>KEY：<input name="key" size="40" value="${realKey}"></p>
  <p>数据源（空为本系统库，或ep_sys_dds的dbkey）：<input name="dbkey"></p>
  <p><textarea name="sql" rows="6" cols="80"></textarea></p>
  <p>页：<input name="page" size="3" value="1"> 每页：<input name="rows" size="3" value="10"></p>
  <p><button name="executeQuery" value="">查询</button> <button name="executeUpdate" value="">新增/更新/删除</button></p>
</form>
<iframe name="result" style="width:100%;height:300px"></iframe>
<p><a href="${ctx}/appCommonController.do?portal">首页</a></p>
</body>
</html>
