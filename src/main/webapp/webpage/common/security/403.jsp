<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% response.setStatus(403); %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>403</title></head>
<body>
<h1>403 拒绝访问</h1>
<p><c:out value="${exceptionMessage}"/></p>
<p><c:out value="${exceptionStack}"/></p>
</body>
</html>
