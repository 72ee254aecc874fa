<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/epSysHolidayController.do"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>节假日</title></head>
<body>
<h1>节假日</h1>
<form method="get" action="${u}"><input type="hidden" name="datagrid">
  年 <input name="year" value="${nowYear}" size="5"> 月 <input name="month" size="3"> <button>查看月历</button></form>
<h2>设置上班或休息</h2>
<form method="post" action="${u}?saveOrUpdateHoliday">
  年 <input name="year" value="${nowYear}" size="5"> 月 <input name="month" size="3"> 日 <input name="day" size="3">
  <select name="isWork"><option value="1">上班</option><option value="0">休息</option></select> <button>保存</button></form>
<p><a href="${pageContext.request.contextPath}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
