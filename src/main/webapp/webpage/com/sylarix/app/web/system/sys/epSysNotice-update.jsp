<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改通知</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>修改通知</h1>
<c:set var="n" value="${epSysNoticePage}"/>
<form method="post" action="${ctx}/epSysNoticeController.do?doUpdate">
  <input type="hidden" name="id" value="<c:out value='${n.id}'/>">
  <p><label>标题 <input name="title" value="<c:out value='${n.title}'/>"></label></p>
  <p><label>内容 <textarea name="content"><c:out value="${n.content}"/></textarea></label></p>
  <p><label>类型（1 所有人，2 按单位/用户） <input name="type" value="<c:out value='${n.type}'/>"></label></p>
  <p><label>状态（2 发布） <input name="status" value="<c:out value='${n.status}'/>"></label></p>
  <p><label>单位（逗号分隔） <input name="departmentid" value="<c:out value='${n.departmentid}'/>"></label></p>
  <p><label>用户（逗号分隔） <input name="userid" value="<c:out value='${n.userid}'/>"></label></p>
  <p><label>过期日期 <input name="expirydate" type="date" value="<fmt:formatDate value='${n.expirydate}' pattern='yyyy-MM-dd'/>"></label></p>
  <p><label>排序 <input name="sortnum" value="<c:out value='${n.sortnum}'/>"></label></p>
  <p><button type="submit">保存</button></p>
</form>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>
