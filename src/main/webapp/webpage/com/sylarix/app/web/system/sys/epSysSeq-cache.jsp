<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>缓存流水号</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>缓存流水号</h1>
<form method="post" action="${ctx}/epSysSeqController.do?doCache">
  <p><label>英文名 <input name="nameEn" value="<c:out value='${epSysSeqPage.nameEn}'/>"></label></p>
  <p><label>缓存个数 <input name="cacheNum" value="10"></label></p>
  <p><button type="submit">取号</button></p>
</form>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
