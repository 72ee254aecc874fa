<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>错误</title></head>
<body>
<h1>系统错误</h1>
<p>请求：<c:out value="${url}"/></p>
<p><c:out value="${ex.message}"/></p>
<pre><c:out value="${exceptionMessage}"/></pre>
<p><a href="${pageContext.request.contextPath}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
