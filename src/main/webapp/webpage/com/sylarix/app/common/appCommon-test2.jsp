<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>test2</title></head>
<body>
<h1>test2</h1>
<p>公共服务可用。</p>
<p><a href="${pageContext.request.contextPath}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
