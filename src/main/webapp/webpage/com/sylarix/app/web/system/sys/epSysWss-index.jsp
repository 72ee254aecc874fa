<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/epSysWssController.do"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>WebService 会话</title></head>
<body>
<h1>WebService 会话</h1>
<p><a href="${u}?datagrid">会话列表</a></p>
<form method="post" action="${u}?delete">会话号 <input name="sessionId"> <button>删除会话</button></form>
<form method="post" action="${u}?delete"><input type="hidden" name="type" value="all"><button>删除全部会话</button></form>
<p><a href="${pageContext.request.contextPath}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
